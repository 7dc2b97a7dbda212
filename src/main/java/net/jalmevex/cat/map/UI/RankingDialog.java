/*
 * Empty dialog in the "rating" skin style, made non-modal so input still reaches actors behind it.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import net.jalmevex.cat.FatFlatCat;

public class RankingDialog extends Dialog {

    public RankingDialog() {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "rating");

        setModal(false);
    }
}
