/*
 * Modal out-of-moves dialog offering extra turns. It shows a tilted sad cat, a close button, a
 * title, a description of the refill amount and a wiggling buy button priced from the MOUSE
 * booster. Closing hides the window and then calls the caller's listener, so the caller decides
 * what follows a declined offer. show() slides the window down from above the stage into the
 * centre.
 */
package net.jalmevex.cat.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.section.SectionManager;

public class RetryWindow extends Dialog {

    public RetryWindow(final GameScreen screen, final ClickListener listener) {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "result");

        this.setMovable(false);
        // Blocks input to the game behind while the offer is open.
        this.setModal(true);
        this.setKeepWithinStage(false);

        this.getBackground().setMinHeight(853);
        this.getBackground().setMinWidth(960);

        Label label = new Label(FatFlatCat.assets.getI18NBundle().get("out_of_moves"), FatFlatCat.assets.getSkin("skins/interface.json"), "house_title");
        label.setAlignment(Align.center);

        // The description is formatted with the refill turn count from SectionManager.
        Label turnsLabel = new Label(FatFlatCat.assets.getI18NBundle().format("booster_turns_description", SectionManager.TURN_REFILL), FatFlatCat.assets.getSkin("skins/interface.json"), "buy_turns");
        turnsLabel.setAlignment(Align.center);

        Image rightCat = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("sadcat"));
        rightCat.setSize(482, 286);
        rightCat.setOrigin(Align.center);
        rightCat.rotateBy(30f);
        rightCat.addAction(new WiggleAction());

        ImageButton closeButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
        closeButton.getImageCell().size(172, 155);

        closeButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playBackSound();
                // The window is hidden first, and only then is the caller told.
                RetryWindow.this.hide();
                // The listener receives a null event and zero coordinates, so it must not read
                // them.
                listener.clicked(null, 0, 0);
            }
        });

        // The cat cell expands, and padLeft -150 pushes the cat past the left edge; setClip(false)
        // below keeps it drawn.
        this.getContentTable().add(rightCat).size(rightCat.getWidth(), rightCat.getHeight()).align(Align.left).expand().padLeft(-150);
        this.getContentTable().add(closeButton).align(Align.right).size(172, 155).padRight(-25).padTop(-50).row();
        this.getContentTable().add(label).align(Align.center).padTop(-40).colspan(2).row();
        this.getContentTable().add(turnsLabel).align(Align.center).pad(100).colspan(2).expand();

        setClip(false);

        // The button text is the MOUSE booster's price.
        ImageTextButton buyButton = new ImageTextButton(String.valueOf(BoosterManager.Booster.MOUSE.getPrice()), FatFlatCat.assets.getSkin("skins/interface.json"), "buy-button");
        buyButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Buys the MOUSE booster with a count of 3 for the current level; the dialog
                // itself stays open.
                BoosterManager.getInstance().buyBooster(BoosterManager.Booster.MOUSE, 3, screen.getLevel());
            }
        });
        buyButton.getImageCell().padLeft(50);
        buyButton.getLabelCell().padRight(50);
        buyButton.setOrigin(Align.center);
        // Needed so the wiggle's rotation and scale apply to the table-based button.
        buyButton.setTransform(true);
        buyButton.addAction(new WiggleAction());
        this.getButtonTable().add(buyButton).align(Align.center).padBottom(-50);
        pack();
    }

    @Override
    public Dialog show(Stage stage) {
        // Starts centred horizontally with its bottom at the stage top, just out of view. It then
        // moves in 0.25 s to the rounded centre: a 1920 by 1080 stage gives x 480 and y
        // round(113.5) = 114.
        setPosition((stage.getWidth() - getWidth()) / 2, stage.getHeight());
        show(stage, Actions.moveTo(Math.round((stage.getWidth() - getWidth()) / 2), Math.round((stage.getHeight() - getHeight()) / 2), 0.25f, Interpolation.linear));
        return this;
    }

    @Override
    public void hide() {
        // Passing null removes the window at once, without the default fade-out action.
        super.hide(null);
    }
}
