/*
 * Lays out one help page as a two-row table: the image fixed at 128 by 95 on top, and below it the
 * text in a wrapping label 800 wide, 25 below the image, the whole table padded 50.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;

public class HelpGroup extends Table
{
    public HelpGroup(final String helpText, final Image helpImage)
    {
        helpImage.setSize(128, 95);

        Label label = new Label(helpText, FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
        label.setAlignment(Align.bottom);
        label.setWrap(true);
        label.setWidth(800);

        helpImage.setAlign(Align.top);

        pad(50).add(helpImage).row();
        add(label).width(800).padTop(25);
    }
}
