/*
 * Displays the player's picture inside a border frame as one scene2d group, which can wiggle
 * continuously and glide to a new position. Observers can poll isMoving while it glides. The group
 * takes the border's size, so layout code positions it by the frame's bounds.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.map.WiggleAction;

public class SectionPlayer extends WidgetGroup {
	/**
	 * Equals the 200-unit icon width set in the constructor.
	 */
	public static final float RELATIVE_WIDTH = 200f;
	private boolean moving = false;
	private final Image playerIcon;
	private final Image playerBorder;

	public SectionPlayer(TextureRegion region, TextureRegion playerIconTexture, boolean forever) {
		playerBorder = new Image(region);
		playerBorder.setSize(241f, 250f);

		playerIcon = new Image(playerIconTexture);
		playerIcon.setSize(200f, 200f);
		// The offset places the 200x200 icon within the 241x250 border.
		playerIcon.setPosition(20f, 30f);

		addActor(playerIcon);
		// The border is added after the icon, so it draws on top of it.
		addActor(playerBorder);

		setSize(playerBorder.getWidth(), playerBorder.getHeight());

		if (forever) {
			// The origin is centred so the wiggle rotates or scales around the middle of the
			// frame.
			setOrigin(Align.center);
			WiggleAction wiggleAction = new WiggleAction(WiggleAction.Intensity.STRONG);
			addAction(wiggleAction);
		}
	}

	public SectionPlayer(TextureRegion region, TextureRegion playerIconTexture) {
		this(region, playerIconTexture, true);
	}

	public boolean isMoving() {
		return moving;
	}

	/**
	 * Each call queues a new one-second MoveToAction. The bottom-left alignment means (x, y) is
	 * where the group's bottom-left corner ends up.
	 */
	public void move(float x, float y) {
		MoveToAction moveToAction = new MoveToAction() {
			// The begin and end overrides keep the moving flag true only while the move animation
			// runs.
			@Override protected void begin() {
				super.begin();
				moving = true;
			}

			@Override protected void end() {
				super.end();
				moving = false;
			}
		};
		moveToAction.setPosition(x, y);
		moveToAction.setDuration(1f);
		moveToAction.setAlignment(Align.bottomLeft);
		addAction(moveToAction);
	}

	public Image getPlayerIcon() {
		return playerIcon;
	}
}
