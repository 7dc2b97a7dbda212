package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;

/**
 * Modal loading screen with a spinning image, an optional message and a close button in the title
 * row.
 */
public class LoadingDialog extends Dialog
{
    /**
     * Create a loading dialog UI object
     */
    public LoadingDialog()
    {
        // An empty message means no message label is added.
        this("");
    }

    /**
     * Create a loading dialog UI object
     *
     * @param message Add a information text (is optional)
     */
    public LoadingDialog(final String message)
    {
        super(FatFlatCat.assets.getI18NBundle().get("loading_dialog_title"), FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        // A copy of the "small" background is made large, so the other small dialogs keep their
        // size.
        setBackground(FatFlatCat.assets.getSkin("skins/interface.json").newDrawable(getBackground()));
        getBackground().setMinHeight(853);
        getBackground().setMinWidth(960);

        padTop(200);
        getTitleLabel().setAlignment(Align.bottom);

        /**
         * Add spinning loading image
         */
        Image loadingImage = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("loading"));
        loadingImage.setSize(256, 256);
        loadingImage.setOrigin(Align.center);

        getContentTable().add(loadingImage).size(256.0f).pad(150.0f);

        /**
         * Keep the loading image spinning
         */
        final RotateByAction rotateByAction = Actions.rotateBy(2.5f);
        // Rotating by 2.5 degrees per action run, repeated forever, keeps the image spinning until
        // the dialog is removed. The rotation turns about the centre origin set above.
        loadingImage.addAction(Actions.forever(rotateByAction));

        /**
         * Create close button and add to title table
         */

        ImageButton closeButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        closeButton.getImageCell().size(172, 155);

        /**
         * Close dialog, if the close button is release
         */

        closeButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                AudioManager.getInstance().playButtonSound();

               hide();
            }
        });

        /**
         * Add optional custom information text
         */
        if(!message.isEmpty())
        {
            Label messageLabel = new Label(message, FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");

            getContentTable().row();
            getContentTable().add(messageLabel).align(Align.center);
        }

        // The left padding, button width minus 50, offsets the right-aligned button. Together with
        // the -50 right padding this shifts the button partly outside the title table, and the
        // title text stays roughly centred.
        getTitleTable().padTop(175).padLeft(closeButton.getWidth() - 50);
        getTitleTable().add(closeButton).align(Align.right).padRight(-50);

        /**
         * Add a listener, that behaves like a modal dialog
         */
        addListener(new ModalCloseListener(this));

    }
}
