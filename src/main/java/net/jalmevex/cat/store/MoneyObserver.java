/*
 * Callback for money changes; MONEY_CHANGED is its only event kind.
 */
package net.jalmevex.cat.store;

import net.jalmevex.cat.FatFlatCat;

public interface MoneyObserver {

    public enum MoneyEvent {
        MONEY_CHANGED
    }

    public void onNotify(FatFlatCat game, MoneyEvent event);
}
