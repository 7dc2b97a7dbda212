/*
 * Displays a caller-supplied title and message in the small dialog style, with a single OK button
 * that removes it. A ModalCloseListener is attached to the dialog, and the same 200 and 175 top
 * pads as the cancel notice place the title and text inside the background.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.listener.ModalCloseListener;

public class ErrorDialog extends Dialog {

    public ErrorDialog(String title, String message) {
        super(title, FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        padTop(200);

        // The message is not wrapped, so a long message widens the dialog rather than breaking
        // across lines.
        Label label = new Label(message, FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
        getTitleLabel().setAlignment(Align.center);
        getContentTable().add(label);

        ImageTextButton okButton = new ImageTextButton("OK", FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ErrorDialog.this.remove();
            }
        });

        // The 75 bottom pad lifts the OK button off the lower edge of the background.
        getButtonTable().add(okButton).align(Align.center).padBottom(75);
        getTitleTable().padTop(175);

        addListener(new ModalCloseListener(this));
    }
}
