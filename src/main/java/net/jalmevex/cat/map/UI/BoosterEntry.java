package net.jalmevex.cat.map.UI;

/**
 * How many of one booster the player holds; stored in the profile under "boosters".
 */
public class BoosterEntry {
  private BoosterManager.Booster booster;
  /**
   * A new entry has a null booster and a count of 0 until both are set.
   */
  private int count;

  public BoosterEntry() {
  }

  public BoosterManager.Booster getBooster() {
    return booster;
  }

  public void setBooster(BoosterManager.Booster booster) {
    this.booster = booster;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
