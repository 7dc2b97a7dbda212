/*
 * Builds the settings dialog, a two-column table of on/off switches for music, sound, ads,
 * Facebook and, on desktop only, fullscreen, placed under a wiggling title image. The music, sound
 * and fullscreen switches flip themselves when clicked and pass the change on to the audio manager
 * or the game. The ad and Facebook switches have their self-toggle removed and change state only
 * through the two notify callbacks. Those callbacks react to Facebook login events and to ad-free
 * booster events from the section manager, and the close button hides the dialog.
 */
package net.jalmevex.cat.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterObserver;
import net.jalmevex.cat.map.UI.OptionsUI;
import net.jalmevex.cat.map.UI.OptionsUIObserver;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.FacebookObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.section.SectionObserver;
import net.jalmevex.cat.ui.widgets.SwitchButton;

public class SettingsWindow extends Dialog implements FacebookObserver, SectionObserver {

	/**
	 * Kept as fields because the notify callbacks update these widgets after construction.
	 */
	private final SwitchButton adButton;
	private final Label adLabelTimer;
	private final SwitchButton facebookButton;
	private final Table adGroup;

	public SettingsWindow(final FatFlatCat game) {
		// Uses an empty title and the skin's "result" window style.
		super("", FatFlatCat.assets.getSkin("skins/interface.json"), "result");
		Skin uiSkin = FatFlatCat.assets.getSkin("skins/interface.json");
		getBackground().setMinHeight(853);
		getBackground().setMinWidth(960);
		setMovable(false);
		setClip(false);
		setKeepWithinStage(false);
		Image title = new Image(uiSkin, "title");
		title.setSize(838, 220);

		Image titleBackground = new Image(uiSkin, "settings_title");
		titleBackground.setSize(688, 184);
		titleBackground.setOrigin(Align.center);
		titleBackground.addAction(new WiggleAction());
		// Centres the banner horizontally over the title and lifts it 25 from the bottom of the
		// group: 838 / 2 - 688 / 2 = 75.
		titleBackground.setPosition(title.getWidth() / 2 - titleBackground.getWidth() / 2, 25);

		// A plain WidgetGroup lets the two images overlap at their own positions instead of being
		// laid out by a table.
		WidgetGroup group = new WidgetGroup();
		group.addActor(title);
		group.addActor(titleBackground);

		Label musicLabel = new Label("Music", uiSkin, "countdown");
		Label soundLabel = new Label("Sound", uiSkin, "countdown");
		Label adLabel = new Label("Show Ads", uiSkin, "countdown");
		Label facebookLabel = new Label("Facebook", uiSkin, "countdown");
		Label fullscreenLabel = new Label("Fullscreen", uiSkin, "countdown");
		fullscreenLabel.setVisible(game.isDesktop());

		SwitchButton musicButton = new SwitchButton();
		// The switch shows ON when music is not muted. SwitchButton's own listener flips the
		// picture and this listener flips the audio setting, so each click keeps the two in step.
		musicButton.setState(!AudioManager.getInstance().isMusicMuted());
		musicButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				AudioManager.getInstance().playButtonSound();
				AudioManager.getInstance().switchMuteMusic();
			}
		});

		SwitchButton soundButton = new SwitchButton();
		soundButton.setState(!AudioManager.getInstance().isSoundMuted());
		soundButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				AudioManager.getInstance().switchMuteSound();
			}
		});

		adButton = new SwitchButton();
		// Clearing the listeners drops SwitchButton's built-in toggle, so a click never flips this
		// switch. Its state changes only in the section notify callback.
		adButton.clearListeners();
		// With touch tracking on, setState(true) keeps the switch clickable. The later
		// setState(false) during an active ad-free booster makes it ignore touches.
		adButton.setChangeTouchableState();
		adButton.setState(true);
		adButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				AudioManager.getInstance().playButtonSound();
				// A click asks the booster manager to promote the ADFREE booster rather than
				// turning ads off directly.
				BoosterManager.getInstance().notify(BoosterManager.Booster.ADFREE, 0, BoosterObserver.BoosterEvent.PROMOTE_BOOSTER);
			}
		});
		// Stays empty until an ad-free booster is active, then shows its remaining time.
		adLabelTimer = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "countdown");

		facebookButton = new SwitchButton();
		// As with the ad switch, this state follows LOGGED_IN and LOGGED_OUT notifications rather
		// than clicks.
		facebookButton.clearListeners();
		facebookButton.setState(ProfileManager.getInstance().getFacebookManager().isConnected());
		facebookButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				// A connected user gets a queued sign-out task, and otherwise the task queue is
				// started. In both cases the switch keeps its look until a login event arrives.
				if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
					FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.SIGN_OUT);
				} else {
					FacebookTaskQueue.getInstance().start();
				}
			}
		});

		SwitchButton fullscreenButton = new SwitchButton();
		fullscreenButton.setVisible(game.isDesktop());
		fullscreenButton.setState(game.isFullscreen());
		// On desktop, a fullscreen start stores the preference and switches to the current display
		// mode as soon as the dialog is built.
		if (game.isDesktop() && game.isFullscreen()) {
			FatFlatCat.savePreferences("fullscreen", "true");
			Gdx.app.getGraphics().setFullscreenMode(Gdx.app.getGraphics().getDisplayMode());
		}
		fullscreenButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				AudioManager.getInstance().playButtonSound();
				// The game handles the fullscreen toggle and is told that the event came from
				// OptionsUI.
				game.onNotify(OptionsUI.getInstance(), OptionsUIObserver.OptionsUIEvent.OPTIONS_CHANGE_FULLSCREEN);
			}
		});

		final ImageButton closeButton = new ImageButton(uiSkin, "window-exit-button");
		closeButton.getImageCell().size(172, 155);
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				AudioManager.getInstance().playBackSound();
				hide();
			}
		});

		// The ad switch and its timer label share one cell of the right column.
		adGroup = new Table();
		adGroup.add(adButton);
		adGroup.add(adLabelTimer);

		// The title spans both columns. Each following row holds a label on the left and its
		// switch on the right.
		getContentTable().add(group).size(title.getWidth(), title.getHeight()).colspan(2).row();
		// The negative paddings here and on the music row pull rows upward so that they overlap
		// what is above them instead of adding space.
		getContentTable().add(closeButton).colspan(2).align(Align.right).size(172, 155).padRight(-25).padTop(-50).row();
		getContentTable().add(musicLabel).padTop(-175).padLeft(75).align(Align.left).expandX();
		getContentTable().add(musicButton).padTop(-175).align(Align.left).expandX().row();
		getContentTable().add(soundLabel).padTop(-40).padLeft(75).align(Align.left).expandX();
		getContentTable().add(soundButton).padTop(-40).align(Align.left).expandX().row();
		getContentTable().add(adLabel).padLeft(75).align(Align.left).expandX();
		getContentTable().add(adGroup).align(Align.left).expandX().row();
		getContentTable().add(facebookLabel).padLeft(75).align(Align.left).expandX();
		getContentTable().add(facebookButton).align(Align.left).expandX().row();
		// expand() on the last row lets it take the space left over in both directions.
		getContentTable().add(fullscreenLabel).padLeft(75).align(Align.left).expand();
		getContentTable().add(fullscreenButton).align(Align.left).expand().row();

		// Sizes the dialog to its content, never smaller than the background minimum of 960 x 853.
		pack();

	}

	@Override
	public void notify(FacebookManager facebookManager, FacebookEvent event) {
		switch (event) {
			case LOGGED_IN:
				facebookButton.setState(true);
				break;
			case LOGGED_OUT:
				facebookButton.setState(false);
				break;
		}
	}

	@Override
	public void notify(SectionManager sectionManager, ScoreEntry scoreEntry, SectionEvent event) {
		switch (event) {
			case BOOSTER_ADFREE:
				adButton.setState(false);
				adLabelTimer.setText(sectionManager.getAdFreeFormated());
				break;
			case BOOSTER_ADFREE_ENDED:
				adButton.setState(true);
				adLabelTimer.setText("");
				break;
		}
	}
}
