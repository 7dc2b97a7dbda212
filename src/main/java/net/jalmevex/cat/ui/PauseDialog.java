package net.jalmevex.cat.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.screen.GameScreen;

/**
 * Shown while the level is paused. Resuming, or closing, goes on with the level; leaving returns
 * to the map. The dialog is only hidden, so the pause button can show it again.
 */
public class PauseDialog extends Dialog {

	/**
	 * inputMultiplexer is the level's input and is restored on resume; while the dialog is open
	 * only the UI stage gets input.
	 */
	public PauseDialog(final InputMultiplexer inputMultiplexer, final GameScreen screen) {
		super("", FatFlatCat.assets.getSkin("skins/interface.json"), "result");
		Skin uiSkin = FatFlatCat.assets.getSkin("skins/interface.json");
		setMovable(false);
		// Modal, so clicks outside the dialog do not reach other actors on the stage.
		setModal(true);

		ImageButton closeButton = new ImageButton(uiSkin, "window-exit-button");
		// 172x155 matches the size of its cell in the content table.
		closeButton.getImageCell().size(172, 155);
		ImageButton resumeButton = new ImageButton(uiSkin, "forward-button");
		resumeButton.getImageCell().size(192);
		ImageButton leaveButton = new ImageButton(uiSkin, "back-button");
		leaveButton.getImageCell().size(192);

		// One listener serves both the close and the resume button, so both behave the same.
		ClickListener resumeListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				// hide(null) hides the dialog without an animation.
				hide(null);
				screen.getMapRenderer().resume();
				// The level's own input comes back; while paused only the UI stage gets input.
				Gdx.input.setInputProcessor(inputMultiplexer);
			}
		};
		closeButton.addListener(resumeListener);
		resumeButton.addListener(resumeListener);

		leaveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playBackSound();
				hide(null);
				// The renderer is resumed when leaving too, so it is not left paused.
				screen.getMapRenderer().resume();
				screen.getGame().setScreen(screen.getGame().getScreenType(FatFlatCat.ScreenType.MapScreen));
			}
		});

		// The close button sits at the right of the content table, above the two buttons of the
		// button table.
		getContentTable().add(closeButton).colspan(2).align(Align.right).size(172, 155).row();
		getButtonTable().add(leaveButton).pad(50);
		getButtonTable().add(resumeButton).pad(50);
		// pack sizes the dialog to its contents before it is shown.
		pack();
	}
}
