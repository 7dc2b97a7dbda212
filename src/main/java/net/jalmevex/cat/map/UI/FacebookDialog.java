/*
 * Asks the player to connect to Facebook. The login button starts the FacebookTaskQueue singleton
 * and removes the dialog, while the exit button in the title row plays the back sound and removes
 * it without starting anything. The dialog draws on its own enlarged copy of the small background,
 * shows a wrapped 900-wide description, and has a ModalCloseListener attached.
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

public class FacebookDialog extends Dialog {

    public FacebookDialog() {
        super(FatFlatCat.assets.getI18NBundle().get("facebook_connect_dialog_title"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        // Raising the minimum size of a copy of the background makes this dialog at least 960 by
        // 853, while the "small" skin drawable stays as it is for the other dialogs.
        setBackground(FatFlatCat.assets.getSkin("skins/interface.json").newDrawable(getBackground()));
        getBackground().setMinHeight(853);
        getBackground().setMinWidth(960);

        padTop(200);
        setMovable(false);

        Label description = new Label(FatFlatCat.assets.getI18NBundle().get("facebook_connect_dialog_message"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");

        // With wrapping on, the fixed 900 width of both the label and its cell decides where lines
        // break; the 100 pad on each side makes the content 1100 wide.
        description.setWidth(900);
        description.setWrap(true);

        // Bottom alignment sets the title label on the lower edge of the title area, which the 175
        // top pad already pushes down.
        getTitleLabel().setAlignment(Align.bottom);
        getContentTable().add(description).width(900).pad(100);

        ImageTextButton loginButton = new ImageTextButton(FatFlatCat.assets.getI18NBundle().get("facebook_login"),
                FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-login");
        loginButton.getLabel().setAlignment(Align.center, Align.center);
        loginButton.getLabelCell().pad(25);
        loginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Login starts only from this button; closing through the exit button leaves the
                // queue untouched.
                FacebookTaskQueue.getInstance().start();
                FacebookDialog.this.remove();
            }
        });
        getButtonTable().add(loginButton).padBottom(75);

        addListener(new ModalCloseListener(this));

        ImageButton closeButton = new ImageButton(
                FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        // This exit button is drawn at 172 by 155, larger than the 132 by 116 one in the hint
        // dialog.
        closeButton.getImageCell().size(172, 155);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playBackSound();
                FacebookDialog.this.remove();
            }
        });

        // The left pad equal to the exit button width keeps the title centered, and the negative
        // right pad of 50 lets the button overhang the right edge.
        getTitleTable().padTop(175).padLeft(closeButton.getWidth());
        getTitleTable().add(closeButton).align(Align.right).padRight(-50);
    }
}
