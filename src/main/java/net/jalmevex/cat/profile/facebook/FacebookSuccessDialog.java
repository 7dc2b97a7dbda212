/*
 * Dialog shown after a successful facebook connect, with a centred localised message and a single
 * invite button. The isDesktop flag picks the message text. It also stops the invite button from
 * posting a game request, so on desktop the button only closes the dialog.
 */
package net.jalmevex.cat.profile.facebook;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.profile.ProfileManager;

public class FacebookSuccessDialog extends Dialog {

    /**
     * Creates the dialog shown after a successful facebook connect.
     */
    public FacebookSuccessDialog(final boolean isDesktop) {
        super(FatFlatCat.assets.getI18NBundle().get("facebook_success_dialog_title"), FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        padTop(200);
        // Desktop gets its own message text; both variants use the skin's boosterbox label style
        // and are centred.
        Label label = new Label(isDesktop ? FatFlatCat.assets.getI18NBundle().get("facebook_success_dialog_message_desktop") : FatFlatCat.assets.getI18NBundle()
                .get("facebook_success_dialog_message"), FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
        label.setAlignment(Align.center);

        getTitleLabel().setAlignment(Align.center);
        getContentTable().add(label).pad(150.0f);

        ImageTextButton inviteButton = new ImageTextButton(FatFlatCat.assets.getI18NBundle().get("facebook_invite"), FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-login");
        inviteButton.getLabelCell().pad(25.0f);
        inviteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playButtonSound();
                // A game request is queued on the facebook worker only when the manager is
                // connected and this is not desktop; either way the dialog then removes itself.
                if (ProfileManager.getInstance().getFacebookManager().isConnected() && !isDesktop) {
                    FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GAME_REQUEST);
                }
                remove();
            }
        });
        getButtonTable().add(inviteButton).align(Align.center).padBottom(75.0f);
        getTitleTable().padTop(175.0f);
        addListener(new ModalCloseListener(this));
    }
}
