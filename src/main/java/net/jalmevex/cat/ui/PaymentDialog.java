/*
 * Presents a fixed-size, non-movable dialog that offers three ways to get hearts: buying the
 * hearts booster at its price, watching a video ad, or connecting to or inviting through Facebook.
 * The dialog observes the section manager for countdown text and the Facebook manager for login
 * and invite events. A Facebook click sets the rewardable flag and hides the dialog. A later
 * LOGGED_IN or INVITE_FRIENDS_SUCCESS event then calls giveReward, which stores a deadline
 * preference and hides the button. Each show() recomputes whether the video option appears and
 * turns the Facebook button back on once that deadline has passed.
 */
package net.jalmevex.cat.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.WiggleAction;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.FacebookObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.section.SectionObserver;

public class PaymentDialog extends Dialog implements SectionObserver, FacebookObserver {

	/**
	 * Set to true only by a Facebook button click and cleared by giveReward, so repeated Facebook
	 * events after one click reach the booster call once.
	 */
	private boolean rewardable;
	private final SectionManager manager;
	/**
	 * Starts empty and is filled only when notify receives UPDATE_COUNTDOWN.
	 */
	private final Label time;
	private final ImageTextButton videoTextButton;
	private final Stack videoHeartStack, facebookHeartStack;
	/**
	 * Read once at construction and then kept current by LOGGED_IN and LOGGED_OUT events; the
	 * click handler uses it to choose between posting a game request and starting the queue.
	 */
	private boolean facebookConnected;
	private final ImageTextButton facebookButton;

	public PaymentDialog(String title, final SectionManager manager) {
		super(title, FatFlatCat.assets.getSkin("skins/interface.json"));

		getBackground().setMinHeight(853);
		getBackground().setMinWidth(960);

		this.manager = manager;

		setMovable(false);

		Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("sadcat"));
		image.setSize(482, 286);
		image.setOrigin(Align.center);
		image.addAction(new WiggleAction());

		final Label timeLabel = new Label(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_hint"), FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");

		time = new Label("", FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");

		// The button text is the hearts booster price converted to a string.
		ImageTextButton imageTextButton = new ImageTextButton(String.valueOf(BoosterManager.Booster.HEARTS.getPrice()), FatFlatCat.assets.getSkin("skins/interface.json"), "dollar-button");
		imageTextButton.getLabelCell().padLeft(15);
		imageTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The dialog is hidden before the purchase of 3 hearts for the current level is
				// requested.
				hide();
				BoosterManager.getInstance().buyBooster(BoosterManager.Booster.HEARTS, 3, manager.getCurrentLevel());
			}
		});

		videoTextButton = new ImageTextButton(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_video"), FatFlatCat.assets.getSkin("skins/interface.json"), "video-ad");
		videoTextButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				hide();
				// The video ads manager may be null; in that case the click only hides the dialog.
				if (manager.getGame().getVideoAdsManager() != null) {
					manager.getGame().getVideoAdsManager().startVideo();
				}
			}
		});
		videoTextButton.setTransform(true);
		videoTextButton.setOrigin(Align.center);
		videoTextButton.addAction(new WiggleAction());

		Image heart1 = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("heart_simple"));
		Label heart1Label = new Label("+7", FatFlatCat.assets.getSkin("skins/interface.json"), "heartboxlives");
		heart1Label.setAlignment(Align.center);

		Image heart2 = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("heart_simple"));
		Label heart2Label = new Label("+1", FatFlatCat.assets.getSkin("skins/interface.json"), "heartboxlives");
		heart2Label.setAlignment(Align.center);

		Image heart3 = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("heart_simple"));
		Label heart3Label = new Label("+1", FatFlatCat.assets.getSkin("skins/interface.json"), "heartboxlives");
		heart3Label.setAlignment(Align.center);

		Stack stack = new Stack();
		stack.add(heart1);
		stack.add(heart1Label);
		stack.setTransform(true);
		stack.setOrigin(Align.center);
		stack.addAction(new WiggleAction());
		// The badge is placed 70 units left of the button's horizontal middle and 48 units below
		// its origin.
		stack.setPosition(imageTextButton.getWidth() / 2f - 70f, -48f);

		videoHeartStack = new Stack();
		videoHeartStack.add(heart2);
		videoHeartStack.add(heart2Label);
		videoHeartStack.setTransform(true);
		videoHeartStack.setOrigin(Align.center);
		videoHeartStack.addAction(new WiggleAction());
		// Stays hidden until show() finds a ready video.
		videoHeartStack.setVisible(false);

		facebookHeartStack = new Stack();
		facebookHeartStack.add(heart3);
		facebookHeartStack.add(heart3Label);
		facebookHeartStack.setTransform(true);
		facebookHeartStack.setOrigin(Align.center);
		facebookHeartStack.addAction(new WiggleAction());
		facebookHeartStack.setVisible(true);

		// Inserts the badge after the label in the button's children, so it draws over the label.
		imageTextButton.addActorAfter(imageTextButton.getLabel(), stack);

		videoTextButton.setVisible(false);
		videoTextButton.add(videoHeartStack);

		// The connection state is read before the dialog registers as an observer, so the initial
		// button text matches the current state.
		facebookConnected = ProfileManager.getInstance().getFacebookManager().isConnected();
		ProfileManager.getInstance().getFacebookManager().addObserver(this);

		// The key suffix picks "invite" when connected and "connect" otherwise.
		facebookButton = new ImageTextButton(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_facebook_" + (facebookConnected ? "invite" : "connect")), FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-login");
		facebookButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				rewardable = true;
				if (facebookConnected) {
					// On desktop no game request is posted, but rewardable has already been set to
					// true.
					if (!manager.getGame().isDesktop()) {
						FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GAME_REQUEST);
					}
				} else {
					// When not connected, the Facebook task queue is started instead; a later
					// LOGGED_IN event pays the reward if the flag is still set.
					FacebookTaskQueue.getInstance().start();
				}

				hide();
			}
		});
		facebookButton.getLabelCell().padRight(50).padLeft(50);
		facebookButton.setTransform(true);
		facebookButton.setOrigin(Align.center);
		facebookButton.addAction(new WiggleAction());
		facebookButton.add(facebookHeartStack);

		ImageButton exitGame = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "window-exit-button");
		exitGame.getImageCell().size(172, 155);
		exitGame.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playBackSound();
				hide();
			}
		});

		getTitleTable().clear();
		// The negative padding pulls the exit button down and right, past the title table's
		// bounds.
		getTitleTable().add(exitGame).expandX().align(Align.bottom | Align.right).padRight(-50f).padBottom(-275f);

		// The image spans all three columns of the rows below it.
		getContentTable().add(image).size(image.getWidth(), image.getHeight()).colspan(3).padBottom(50);
		getContentTable().row();
		getContentTable().add(timeLabel).align(Align.right).expandX().padLeft(25);
		getContentTable().add(time).align(Align.left).expandX();
		getContentTable().add(imageTextButton).align(Align.left).expandX();
		getContentTable().row();
		getContentTable().add(videoTextButton).align(Align.center);
		// The empty middle cell keeps the video and Facebook buttons in the first and third
		// columns, under the hint label and the price button.
		getContentTable().add();
		getContentTable().add(facebookButton).align(Align.center);
		getContentTable().row();
		getContentTable().add().colspan(3).padBottom(75);

		addListener(new ModalCloseListener(this));
	}

	@Override
	public Dialog show(Stage stage) {

		// Both the badge and the button depend on a non-null ads manager that reports a ready
		// video.
		boolean videoAvailable = manager.getGame().getVideoAdsManager() != null && manager.getGame().getVideoAdsManager().isVideoReady();
		videoHeartStack.setVisible(videoAvailable);
		videoTextButton.setVisible(videoAvailable);

		// The default "0" is always earlier than the current time, so the button appears if no
		// reward was ever saved. This line only makes the button visible; only giveReward hides
		// it.
		if (Long.valueOf(FatFlatCat.getPreference("facebook_reward", "0")) < System.currentTimeMillis()) {
			facebookButton.setVisible(true);
		}

		return super.show(stage);
	}

	@Override
	public void notify(SectionManager manager, ScoreEntry scoreEntry, SectionEvent event) {

		switch (event) {
		case UPDATE_COUNTDOWN:
			// The formatted countdown is taken from the notifying manager, not from the stored
			// field.
			time.setText(manager.getCountdownFormated());
			break;
		default:
			break;
		}
	}

	@Override
	public void notify(FacebookManager manager, FacebookEvent event) {

		switch (event) {
		case LOGGED_IN:
			facebookConnected = true;
			facebookButton.setText(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_facebook_invite"));
			// A login that follows a connect click counts as a rewarded action.
			giveReward();
			break;
		case INVITE_FRIENDS_SUCCESS:
			// Invites pay out only when rewardable is set, that is, after a click from this
			// dialog.
			giveReward();
			break;
		case LOGGED_OUT:
			// Only the text and the flag change here; button visibility is left as it was.
			facebookButton.setText(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_facebook_connect"));
			facebookConnected = false;
			break;
		default:
			break;
		}
	}

	private void giveReward() {

		// Without a prior Facebook click, events from elsewhere change nothing here.
		if (isRewardable()) {
			BoosterManager.getInstance().consume(BoosterManager.Booster.HEARTS);

			rewardable = false;

			// next facebook reward becomes available after 30 minutes
			// 1000 ms * 60 s * 30 min = 1,800,000 ms; the saved deadline is now plus this value,
			// which show() compares against.
			long interval = 1000L * 60 * 30;
			// The deadline is saved as a decimal string of epoch milliseconds, which show() parses
			// with Long.valueOf.
			FatFlatCat.savePreferences("facebook_reward", "" + (System.currentTimeMillis() + interval));

			// Hidden until a later show() finds the saved deadline in the past.
			facebookButton.setVisible(false);
		}
	}

	/**
	 * Reports whether a Facebook click is still waiting for its reward event.
	 */
	public boolean isRewardable() {
		return rewardable;
	}

}
