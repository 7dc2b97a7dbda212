package net.jalmevex.cat.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.jalmevex.cat.FatFlatCat;

/**
 * Big text that fades in while rising, stays a moment, then fades out and removes itself. Its size
 * is the size of the text from the start, so it can be centred before it is shown.
 */
public class AnimatedAnnouncementText extends Label {

    public AnimatedAnnouncementText(String text) {
        // Uses the house_title style of the interface skin.
        super(text, FatFlatCat.assets.getSkin("skins/interface.json"), "house_title");
        // Only the alpha is set to 0, so the label keeps its full size for centring. In all it
        // takes 0.4 s to fade in while rising 75 units, 1.5 s hold and 0.5 s fade-out, so 2.4 s
        // before removal.
        getColor().a = 0;
        // Actions run only once the text is on a stage.
        addAction(Actions.sequence(
                Actions.parallel(Actions.fadeIn(0.4f), Actions.moveBy(0, 75f, 0.4f, Interpolation.swingOut)),
                Actions.delay(1.5f),
                Actions.fadeOut(0.5f),
                Actions.removeActor()));
    }
}
