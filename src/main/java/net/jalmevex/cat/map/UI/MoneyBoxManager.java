/*
 * Keeps one MoneyBox in step with the game's money: on MONEY_CHANGED it writes game.getMoney()
 * into the box, and it ignores every other event.
 */
package net.jalmevex.cat.map.UI;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.store.MoneyObserver;

public class MoneyBoxManager implements MoneyObserver
{
    MoneyBox moneyBox = new MoneyBox();

    @Override
    public void onNotify(FatFlatCat game, MoneyEvent event)
    {
        switch(event)
        {
            case MONEY_CHANGED: moneyBox.update(game.getMoney()); break;
            default: break;
        }
    }

    public MoneyBox getMoneyBox()
    {
        return moneyBox;
    }
}
