/*
 * Holds a list of observers and calls each one, in order of registration, on every booster event.
 * An observer added twice is called twice.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.utils.Array;

public class BoosterSubject {

  Array<BoosterObserver> observers = new Array<BoosterObserver>();

  public void addObserver(BoosterObserver observer) {
    observers.add(observer);
  }

  public void removeObserver(BoosterObserver observer) {
    // Matches by identity and removes only the first occurrence.
    observers.removeValue(observer, true);
  }

  public void notify(BoosterManager.Booster booster, int priceTier, BoosterObserver.BoosterEvent event) {
    for (BoosterObserver observer : observers) {
      observer.onNotify(booster, priceTier, event);
    }
  }
}
