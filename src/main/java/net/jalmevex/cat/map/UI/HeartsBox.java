/*
 * A window with no title that shows the player's heart count over a wiggling heart image, with a
 * countdown label to its right. As a SectionObserver it reacts to two events from a
 * SectionManager: UPDATE_HEART refreshes the countdown and the count and plays a short flash on
 * the heart, UPDATE_COUNTDOWN refreshes only the countdown text, and any other event is ignored.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.section.SectionObserver;

public class HeartsBox extends Window implements SectionObserver {

	/**
	 * The tint the heart returns to after a flash, slightly darker than white.
	 */
	private Color basecolor = new Color(0.95f, 0.95f, 0.95f, 1);
    private final Image heart;
    private final Label heartLabel;
    private final Label countdownLabel;

    public HeartsBox() {
        super("", FatFlatCat.assets.getSkin("skins/interface.json"), "none");

        heart = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("heart_simple"));
        heart.setSize(97,91);
        heart.setAlign(Align.left);
        heart.setOrigin(Align.center);
        heart.addAction(new WiggleAction());

        Container<Image> heartContainer = new Container<Image>(heart);

        heartLabel = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "heartboxlives");
        heartLabel.setAlignment(Align.center);

        countdownLabel = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "heartbox");
        countdownLabel.setAlignment(Align.center);

        Table countdownContainer = new Table();
        // A Stack draws all of its children over the same area, so the 220 left pad is what moves
        // the countdown to the right of the heart.
        countdownContainer.add(countdownLabel).width(200).padLeft(220);

        Stack stack = new Stack();
        stack.add(countdownContainer);
        // Stack order sets drawing order: the countdown first, then the heart, then the count
        // label drawn on top of the heart.
        stack.add(heartContainer);
        stack.add(heartLabel);

        // The negative left pad of 100 pulls the stack left inside the window.
        add(stack).padTop(15).padLeft(-100);
    }

    @Override
    public void notify(SectionManager manager, ScoreEntry entry, SectionEvent event) {
        switch (event) {
            case UPDATE_HEART:
                setHearts(manager);
                break;
            case UPDATE_COUNTDOWN:
                setCountdown(manager);
                break;
			default:
				break;
        }
    }

    public void setCountdown(SectionManager manager) {
        countdownLabel.setText(manager.getCountdownFormated());
    }

    public void setHearts(SectionManager manager) {
        // Refreshing the countdown here means a single UPDATE_HEART event updates both labels.
        setCountdown(manager);
        String value = String.valueOf(manager.getHeartCount());
        heartLabel.setText(value);
        // Each call adds a new one-shot action that holds the heart white at scale 1.025 until
        // more than 0.2 seconds have passed, then restores basecolor and scale 1 and returns true
        // so the actor drops it; at 60 frames per second that happens on about the 13th frame.
        heart.addAction(new Action() {

        	private float time;
        	
            @Override
            public boolean act(float delta) {
            	heart.setColor(Color.WHITE);
        		heart.setScale(1.025f);
        		boolean finished = false;
        		time += delta;
        		if (time > 0.2f) {
        			heart.setColor(basecolor);
        			heart.setScale(1f);
        			finished = true;
        		}
        		return finished;
            }
        });
    }
}
