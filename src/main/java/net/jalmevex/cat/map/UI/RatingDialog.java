/*
 * Dialog asking the player to rate the game, with a wiggling happy cat and a message. OK calls the
 * tracking manager's rateGame() and removes the dialog; on Android it also adds 200 money, and the
 * message starts with a subtitle formatted with that same 200. The close button only plays the
 * back sound and removes the dialog.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.map.WiggleAction;

public class RatingDialog extends Dialog{

    public RatingDialog(final FatFlatCat game) {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "small");

        padTop(200f);

        setMovable(false);

        Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("happycat"));
        image.setOrigin(Align.center);
        image.addAction(new WiggleAction());

        String text;

        if(Gdx.app.getType().equals(Application.ApplicationType.Android)){
            // The 200 put into the subtitle must match addMoney(200) in the OK listener.
            text = FatFlatCat.assets.getI18NBundle().format("rating_dialog_subtitle", 200) + FatFlatCat.assets.getI18NBundle().get("rating_dialog_message");
        }else{
            text = FatFlatCat.assets.getI18NBundle().get("rating_dialog_message");
        }

        Label description = new Label(text, FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
        // Wrapping needs a set width; the content cell uses the same 900.
        description.setWidth(900f);
        description.setWrap(true);
        description.setAlignment(Align.center);

        getTitleLabel().setAlignment(Align.center);
        getContentTable().add(image).pad(-50);
        getContentTable().row();
        getContentTable().add(description).width(900f).padLeft(75).padRight(75).padTop(-50).padBottom(50);

        ImageTextButton forwardButton = new ImageTextButton("OK", FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");
        forwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(Gdx.app.getType().equals(Application.ApplicationType.Android)) {
                    // The money bonus is Android-only, matching the subtitle that is shown only
                    // there.
                    game.addMoney(200);
                }
                game.getTrackingManager().rateGame();
                // remove() takes the dialog off at once, with no hide animation.
                remove();
            }
        });

        // A Group draws rotation and scale only when transform is on; the centred origin makes any
        // rotation or scaling from WiggleAction happen about the button's centre.
        forwardButton.setTransform(true);
        forwardButton.setOrigin(Align.center);
        forwardButton.addAction(new WiggleAction());

        getButtonTable().add(forwardButton).padBottom(75);

        this.addListener(new ModalCloseListener(this));

        ImageButton closeButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playBackSound();
                remove();
            }
        });

        getTitleTable().padTop(175).padLeft(closeButton.getWidth());
        getTitleTable().add(closeButton).expandX().align(Align.right).padRight(-50);

    }
}
