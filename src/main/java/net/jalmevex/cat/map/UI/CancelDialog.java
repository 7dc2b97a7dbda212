/*
 * Shows a small notice that a payment was cancelled, with a localized title and message from the
 * asset bundle, styled by the interface skin. Its single OK button removes the dialog from the
 * stage; no ModalCloseListener is attached.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;

public class CancelDialog extends Dialog {

    public CancelDialog() {
        super(FatFlatCat.assets.getI18NBundle().get("payment_cancel_dialog_title"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        // The 200 top pad here and the 175 top pad on the title table push the title and message
        // down inside the "small" background.
        padTop(200);

        Label label = new Label(
                FatFlatCat.assets.getI18NBundle().get("payment_cancel_dialog_message"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");

        getTitleLabel().setAlignment(Align.center);
        // Wrapping lets a long localized title break across lines instead of widening the dialog.
        getTitleLabel().setWrap(true);

        getContentTable().add(label).align(Align.center);

        ImageTextButton okButton = new ImageTextButton("OK", FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removing the dialog is the only way it closes; it is not hidden for reuse.
                CancelDialog.this.remove();
            }
        });

        getTitleTable().padTop(175);
        getButtonTable().add(okButton).align(Align.center);
    }
}
