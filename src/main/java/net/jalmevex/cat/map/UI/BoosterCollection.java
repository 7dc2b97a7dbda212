/*
 * Keeps one count per booster, matched by key in a linear scan. add and remove adjust a count, and
 * update overwrites it. A booster with no entry gets one on its first add or update.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class BoosterCollection {
  Array<BoosterEntry> boosterEntriesArray = new Array<BoosterEntry>();

  public BoosterEntry get(BoosterManager.Booster booster) {
    for (BoosterEntry b : boosterEntriesArray) {
      if (b.getBooster().getKey().equals(booster.getKey())) {
        return b;
      }
    }

    // An unknown booster yields a fresh entry that is not stored in the collection.
    return new BoosterEntry();
  }

  public Array<BoosterEntry> getBoosterEntriesArray() {
    return boosterEntriesArray;
  }

  public void update(BoosterEntry update) {
    for (BoosterEntry b : boosterEntriesArray) {
      if (b.getBooster().getKey().equals(update.getBooster().getKey())) {
        b.setCount(update.getCount());
        return;
      }
    }

    // The passed entry object itself is stored, not a copy.
    boosterEntriesArray.add(update);
  }

  public void remove(BoosterManager.Booster booster) {
    for (BoosterEntry b : boosterEntriesArray) {
      if (b.getBooster().getKey().equals(booster.getKey())) {
        // Takes away one use. A booster with no entry at all throws instead.
        b.setCount(b.getCount() - 1);
        return;
      }
    }

    throw new GdxRuntimeException("Booster not available");
  }

  public void add(BoosterManager.Booster booster, int count) {
    for (BoosterEntry b : boosterEntriesArray) {
      if (b.getBooster().getKey().equals(booster.getKey())) {
        b.setCount(b.getCount() + count);
        return;
      }
    }

    BoosterEntry entry = new BoosterEntry();
    entry.setBooster(booster);
    entry.setCount(count);

    boosterEntriesArray.add(entry);
  }
}
