/*
 * Heads-up window over the map, with a top row holding the hearts and money displays, an empty
 * expanding middle, and a bottom row holding the options, shop and Facebook buttons. The bottom
 * cell swaps between that button group and the shared OptionsUI, driven by the options button and
 * by OptionsUI events. As a booster observer it opens the hearts payment dialog or a per-booster
 * dialog on promotion events. Preview dialog events fade it, or hide its buttons for play. The
 * hearts, money and shop controls are hidden on desktop.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.profile.FacebookButtonObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.ui.PaymentDialog;

/**
 * Interface element which displays the number
 * of hearts, the current money and the menu button.
 */
public class StatusUI extends Window implements OptionsUIObserver, BoosterObserver, PreviewDialogObserver {

	/**
	 * Button size in pixels.
	 */
	public final static float CLOSE_BUTTON_SIZE = 48.0f;
	/**
	 * Further square sizes for button images; MEDIUM_BUTTON sizes the image cells of the three
	 * bottom buttons.
	 */
	public static final float BUTTON_SIZE = 128.0f;
	public static final float MIDDLE_BUTTON_SIZE = 96.0f;
	public static final float MEDIUM_BUTTON = 192.0f;
	public static final float LARGE_BUTTON = 320.0f;
	public static final float BIG_BUTTON = 256.0f;
	
	/**
	 * Local section manager instance.
	 */
	private final SectionManager sectionManager;
	
	/**
	 * Local game instance.
	 */
	private final FatFlatCat game;
	
	/**
	 * The hearts payment dialog
	 */
	private final PaymentDialog paymentDialog;
	
	/**
	 * The hearts display.
	 */
	private final HeartsBox heartsBox;
	
	/**
	 * The money display.
	 */
	private final MoneyBoxManager moneyBoxManager;
	
	/**
	 * The options button.
	 */
	private final ImageButton optionsButton;
	
	private final ImageButton shopButton;
	
	private final WiggleButton facebookButton;
	
	private final Table group;
	
	private final Cell<Table> optionCell;
	
	/**
	 * Visibility snapshots taken at the end of the constructor and restored by fadeOutGame;
	 * fadeInGame refreshes only the Facebook one, so the options and shop buttons always return to
	 * their constructor visibility.
	 */
	private boolean originalFacebookState;
	
	private boolean originalOptionsState;
	
	private boolean originalShopState;
	
	public StatusUI(final SectionManager manager, final FatFlatCat game, final Stage ui) {
		super("", FatFlatCat.assets.getSkin("skins/interface.json"), "none");
	
		setKeepWithinStage(false);
		
		/**
		 * Setting the local variables.
		 */
		sectionManager = manager;
		this.game = game;
		
		/**
		 * Adding the hearts payment dialog and display.
		 */
		paymentDialog = new PaymentDialog(FatFlatCat.assets.getI18NBundle().get("payment_hearts_dialog_title"), manager);
		manager.addObserver(paymentDialog);
		
		heartsBox = new HeartsBox();
		heartsBox.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With no hearts left, this raises PROMOTE_BOOSTER for HEARTS, which this window
				// handles as a booster observer by showing paymentDialog; a click while hearts
				// remain does nothing.
				if (manager.getHeartCount() <= 0)
					BoosterManager.getInstance().notify(BoosterManager.Booster.HEARTS, 0, BoosterObserver.BoosterEvent.PROMOTE_BOOSTER);
			}
		});
		manager.addObserver(heartsBox);
		// Hidden on desktop like the money box and shop button, though the cell stays in the table
		// layout.
		heartsBox.setVisible(!game.isDesktop());
		
		/**
		 * Adding the Money box.
		 */
		moneyBoxManager = new MoneyBoxManager();
		game.addObserver(moneyBoxManager);
		moneyBoxManager.getMoneyBox().addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				ShopUI.getInstance().show(getStage());
			}
		});
		moneyBoxManager.getMoneyBox().setVisible(!game.isDesktop());

		/**
		 * Adding the options UI.
		 */
		OptionsUI.getInstance().addObserver(this);
		BoosterManager.getInstance().addObserver(this);
		
		/**
		 * Adding the options button.
		 */
		optionsButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "more-button");
		optionsButton.getImageCell().size(MEDIUM_BUTTON);
		optionsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				
				// optionCell is assigned later in the constructor, which works because this only
				// runs on click; OptionsUI takes the group's cell until an OPTIONS_EXIT or
				// OPTIONS_REMOVED event puts the group back.
				optionCell.setActor(OptionsUI.getInstance()).expandX().fill();
			}
		});
		optionsButton.padBottom(18.0f);
		optionsButton.padLeft(30.0f);
		optionsButton.padRight(30.0f);
		
		shopButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "shop-button");
		shopButton.getImageCell().size(MEDIUM_BUTTON);
		shopButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				ShopUI.getInstance().show(StatusUI.this.getStage());
			}
		});
		shopButton.setVisible(!game.isDesktop());
		
		facebookButton = new WiggleButton(FatFlatCat.assets.getSkin("skins/interface.json"), "facebook-button");
		facebookButton.getImageCell().size(MEDIUM_BUTTON);
		facebookButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each click builds a new FacebookDialog and shows it on the ui stage passed to
				// the constructor, not on this window's stage.
				FacebookDialog dialog = new FacebookDialog();
				dialog.show(ui);
			}
		});
		// Shown only while not connected; the Facebook manager is also given a
		// FacebookButtonObserver that holds this button.
		facebookButton.setVisible(!ProfileManager.getInstance().getFacebookManager().isConnected());
		ProfileManager.getInstance().getFacebookManager().addObserver(new FacebookButtonObserver(facebookButton));
		facebookButton.align(Align.right);
		
		group = new Table();
		group.add(optionsButton);
		shopButton.padBottom(18.0f);
		shopButton.padLeft(30.0f);
		shopButton.padRight(30.0f);
		group.add(shopButton);
		facebookButton.padBottom(18.0f);
		facebookButton.padLeft(30.0f);
		facebookButton.padRight(30.0f);
		// The empty expanding cell takes the spare width, which pushes the Facebook button to the
		// right edge while options and shop stay on the left.
		group.add().expandX().fillX();
		group.add(facebookButton);
		
		setFillParent(true);
		add(heartsBox).align(Align.left);
		add(moneyBoxManager.getMoneyBox()).align(Align.left).expandX();
		row();
		// The top row has two cells, so the spacer and the group span both columns; the spacer
		// expands both ways, keeping the boxes at the top and the group at the bottom.
		add().colspan(2).expand().fill();
		row();
		optionCell = add(group).colspan(2).expandX().fillX();
		row();
		pack();
		
		// Taken after every visibility is set, so fadeOutGame can restore the initial layout.
		originalFacebookState = facebookButton.isVisible();
		originalOptionsState = optionsButton.isVisible();
		originalShopState = shopButton.isVisible();
	}

	public void fadeOut() {
		addAction(Actions.fadeOut(0.25f));
	}
	
	public void fadeIn() {
		addAction(Actions.fadeIn(0.25f));
	}
	
	/**
	 * Records the Facebook button's current visibility before hiding all three buttons, then fades
	 * in; a later fadeOutGame restores from these records.
	 */
	public void fadeInGame() {
		originalFacebookState = facebookButton.isVisible();
		
		optionsButton.setVisible(false);
		shopButton.setVisible(false);
		facebookButton.setVisible(false);
		
		fadeIn();
	}
	
	public void fadeOutGame() {
		optionsButton.setVisible(originalOptionsState);
		shopButton.setVisible(originalShopState);
		facebookButton.setVisible(originalFacebookState);
		
		fadeOut();
	}
	
	@Override
	public void onNotify(OptionsUI pane, OptionsUIEvent event) {
		// Exit and removal of the options pane both restore the button group; showing the options
		// window makes the section manager run its ad-free check.
		switch (event) {
		case OPTIONS_EXIT:
			optionCell.setActor(group);
			break;
		case OPTIONS_REMOVED:
			optionCell.setActor(group);
			break;
		case OPTIONS_SHOW_WINDOW:
			sectionManager.checkAdFree();
			break;
            default:
                break;
		}
	}
	
	@Override
	public void onNotify(BoosterManager.Booster booster, int count,
                         BoosterObserver.BoosterEvent event) {
		switch (event) {
		case PROMOTE_BOOSTER:
			// Hearts reuse the one paymentDialog built in the constructor, while any other booster
			// gets a new BoosterDialog for the current level each time; other booster events are
			// ignored.
			if (booster.equals(BoosterManager.Booster.HEARTS)) {
				game.showDialog(paymentDialog);
			} else {
				BoosterDialog boosterDialog = new BoosterDialog(booster, sectionManager.getCurrentLevel());
				game.showDialog(boosterDialog);
			}
			
			break;
		default:
			break;
            
            }
	}

	@Override
	public void onNotify(PreviewDialogEvent event) {
		// SHOW_INGAME fades the window in without its three buttons; any other event leaves it
		// unchanged.
		if (event.equals(PreviewDialogEvent.SHOW)) {
			fadeOut();
		} else if (event.equals(PreviewDialogEvent.HIDE)) {
			fadeIn();
		} else if (event.equals(PreviewDialogEvent.SHOW_INGAME)) {
			fadeInGame();
		}
	}
	
	public SectionManager getSectionManager() {
		return sectionManager;
	}
}
