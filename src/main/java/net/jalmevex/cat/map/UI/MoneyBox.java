/*
 * Shows an amount as a wiggling money icon laid over a centered text label in a window with the
 * "none" style; update replaces the text and the label starts at "0".
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.WiggleAction;

public class MoneyBox extends Window
{
    private final Image money;

    private final Label moneyLabel;

    public MoneyBox()
    {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "none");

        final TextureAtlas.AtlasRegion buy_small = FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("buy_small");

        /**
         * First add the money image
         */

        money = new Image(buy_small);
        money.setAlign(Align.left);
        money.setOrigin(Align.center);
        money.addAction(new WiggleAction());

        /**
         * Add a group that contains the money amount as label
         */

        moneyLabel = new Label("0", FatFlatCat.assets.getSkin("skins/interface.json"), "heartbox");
        moneyLabel.setAlignment(Align.center);

        Table moneyContainer = new Table();
        // The 250 left padding pushes the 200-wide label to the right of the icon, since both
        // children of the stack share the same area.
        moneyContainer.add(moneyLabel).width(200).padLeft(250);

        final Container<Image> iconContainer = new Container<Image>(money);

        final Stack stack = new Stack();
        stack.add(moneyContainer);
        // The icon is added after the label, so it is drawn on top of it.
        stack.add(iconContainer);

        /**
         * Add stack to window
         */

        add(stack).padTop(15).padLeft(-100);
    }

    public void update(final String text)
    {
        // The text is shown exactly as given; no number formatting happens here.
        moneyLabel.setText(text);
    }
}
