/*
 * Callback and event set for observers registered with BoosterSubject.
 */
package net.jalmevex.cat.map.UI;

public interface BoosterObserver {
  public void onNotify(BoosterManager.Booster booster, int priceTier, BoosterEvent event);

  public static enum BoosterEvent {
    BUY_BOOSTER, PROMOTE_BOOSTER, CONSUME_BOOSTER, PROMOTE_CLOSED;
  }
}
