/*
 * Suggests linking a Facebook account, with a Facebook icon button beside a wrapped message. Both
 * the icon button and OK start the FacebookTaskQueue singleton and remove the dialog, so either
 * one starts the login. Only the exit button in the title row closes the dialog without starting
 * it, and it plays the back sound first. A ModalCloseListener is attached as well.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;

public class FacebookHintDialog extends Dialog {

    public FacebookHintDialog() {
        super(FatFlatCat.assets.getI18NBundle().get("facebook_hint_dialog_title"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        padTop(200);
        setMovable(false);

        getTitleLabel().setAlignment(Align.center);

        ImageButton facebookButton = new ImageButton(
                FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-button");
        // A single size value sets both the width and height of the icon cell to 192.
        facebookButton.getImageCell().size(192);
        facebookButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                FacebookTaskQueue.getInstance().start();
                FacebookHintDialog.this.remove();
            }
        });

        Label message = new Label(FatFlatCat.assets.getI18NBundle().get("facebook_hint_dialog_message"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
        message.setWrap(true);

        getContentTable().add(facebookButton).padLeft(50).padTop(50).padRight(25);
        // The fixed 575 width gives the wrapped message a width to break lines at beside the icon.
        getContentTable().add(message).width(575).padRight(50).padTop(50);

        ImageTextButton okButton = new ImageTextButton("OK", FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");

        // OK does the same as the icon button, starting the queue rather than simply dismissing
        // the dialog.
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                FacebookTaskQueue.getInstance().start();
                FacebookHintDialog.this.remove();
            }
        });

        getButtonTable().add(okButton).align(Align.center).padBottom(75);
        getTitleTable().padTop(175);

        addListener(new ModalCloseListener(this));

        ImageButton closeButton = new ImageButton(
                FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        closeButton.getImageCell().size(132, 116);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playBackSound();
                FacebookHintDialog.this.remove();
            }
        });

        // The left pad equal to the exit button width balances it so the centered title stays
        // centered; the negative right pad of 50 lets the button overhang the right edge.
        getTitleTable().padTop(175).padLeft(closeButton.getWidth());
        getTitleTable().add(closeButton).align(Align.right).padRight(-50);
    }
}
