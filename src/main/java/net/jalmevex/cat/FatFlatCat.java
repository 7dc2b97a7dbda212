/*
 * Acts as the game's entry point: create() queues every asset and shows a loading screen, then
 * each render() advances the AssetManager until the queue is done, and at that point init() builds
 * the three screens, registers observers and switches to the main screen once. It also holds the
 * coin balance, which is restored from and written to the profile and announced to the money
 * observers. As an observer of profile, booster, login and options events, it sends each event on
 * to the right screen, dialog or setting. Two preferences, stored as strings, persist the
 * fullscreen flag and the last version that ran.
 */
package net.jalmevex.cat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import mk.gdx.firebase.GdxFIRApp;

import net.jalmevex.cat.ads.VideoAdsManager;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.data.MyAssetData;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterObserver;
import net.jalmevex.cat.map.UI.LoadingDialog;
import net.jalmevex.cat.map.UI.OptionsUI;
import net.jalmevex.cat.map.UI.OptionsUIObserver;
import net.jalmevex.cat.map.UI.ShopUI;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.FacebookObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.ProfileObserver;
import net.jalmevex.cat.profile.facebook.FacebookOfflineDialog;
import net.jalmevex.cat.profile.facebook.FacebookSuccessDialog;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingLoginNotice;
import net.jalmevex.cat.profile.tracking.TrackingManager;
import net.jalmevex.cat.profile.tracking.data.TrackingLoginData;
import net.jalmevex.cat.screen.AbstractScreen;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.screen.LoadingScreen;
import net.jalmevex.cat.screen.MainScreen;
import net.jalmevex.cat.screen.MapScreen;
import net.jalmevex.cat.store.AppStore;
import net.jalmevex.cat.store.MoneyObserver;
import net.jalmevex.cat.store.Store;
import net.jalmevex.cat.ui.SettingsWindow;
import net.jalmevex.cat.update.HighscoreUpdate;
import net.jalmevex.cat.update.UpdateManager;

public class FatFlatCat extends Game implements ProfileObserver, BoosterObserver, FacebookObserver, OptionsUIObserver {

	/** Log tag */
    private static final String TAG = FatFlatCat.class.getSimpleName();

	/**
	 * Assets manager
	 */
    public static MyAssetManager assets;

	/**
	 * Manager for 3rd service
	 */
	private final TrackingManager trackingManager;
	/**
	 * Null when the game is built by either of the shorter constructors.
	 */
	private final VideoAdsManager videoAdsManager;
	/**
	 * Null when the one-argument constructor is used; create() hands it to AppStore either way.
	 */
	private final Store store;

	/**
	 * List of money observers and money holder
	 */
	Array<MoneyObserver> observers = new Array<MoneyObserver>();
	/**
	 * Starts at 0; a balance restored from the profile is added to this value rather than assigned
	 * over it.
	 */
	private int money = 0;

	/**
	 * List of all Screen
	 */
	private GameScreen gameScreen;
	/**
	 * These screens are built in init() and stay null until asset loading has finished.
	 */
	private MapScreen mapScreen;
	private MainScreen mainScreen;
	private LoadingScreen loadingScreen;

    /**
     * Built in init(), where it is also registered as an observer of the login manager.
     */
    private SettingsWindow settingWindow;

	/**
	 * Init indicator
	 */
	private boolean init;

	/** Fps logger */
	private FPSLogger fpslogger;

    /**
     * version code
     */
    final String VERSION_CODE = "1.6";

    /** Flag should be fullscreen or not */
    private Boolean fullscreen;

	/**
	 * The other two constructors delegate here, passing null for whichever of the ads manager and
	 * store they lack.
	 */
	public FatFlatCat(TrackingManager trackingManager, VideoAdsManager videoAdsManager, Store store) {
		this.trackingManager = trackingManager;
		this.videoAdsManager = videoAdsManager;
		this.store = store;
	}

	public FatFlatCat(TrackingManager trackingManager) {
		this(trackingManager, null, null);
	}

	public FatFlatCat(TrackingManager trackingManager, Store store) {
		this(trackingManager, null, store);
	}

	/**
	 * Array keeps duplicates, so an observer added twice is notified twice per event.
	 */
	public void addObserver(MoneyObserver observer){
        this.observers.add(observer);
    }

	/**
	 * Observers are called in the order they were added, and each receives this game as the
	 * source.
	 */
	public void notify(MoneyObserver.MoneyEvent event){
		for (MoneyObserver observer : observers){
			observer.onNotify(this, event);
		}
	}

	public TrackingManager getTrackingManager(){
		return trackingManager;
	}

	public VideoAdsManager getVideoAdsManager() { return videoAdsManager; }

	@Override
	public void onNotify(ProfileManager manager, ProfileObserver.ProfileEvent event, ScoreEntry data) {
		// On SAVING_PROFILE the balance is written under "money"; on PROFILE_LOADED the stored
		// amount is added without saving again. For example, a balance of 20 and a stored 50 give
		// 70.
		switch (event){
			case SAVING_PROFILE:
				manager.setProperty("money", money);
				break;
			case PROFILE_LOADED:
				// When the key is missing the result is null and the balance stays as it is.
				Integer moneyBank = manager.getProperty("money", Integer.class);
				if (moneyBank != null){
					addMoney(moneyBank, false);
					break;
				}
		}
	}

	@Override
	public void onNotify(BoosterManager.Booster booster, int tier, BoosterObserver.BoosterEvent event) {
		// Only BUY_BOOSTER is handled; every other booster event is ignored.
		switch (event){
			case BUY_BOOSTER:
				// The tier's price is withdrawn first, and only when that succeeds do both the map
				// and game screens receive CONSUME_BOOSTER.
				if (removeMoney(booster.getPriceByTier(tier))){
					mapScreen.onNotify(booster, tier, BoosterObserver.BoosterEvent.CONSUME_BOOSTER);
					gameScreen.onNotify(booster, tier, BoosterObserver.BoosterEvent.CONSUME_BOOSTER);
				}else {
					// When the balance is too low, the MOUSE booster opens the game screen's shop;
					// any other booster opens the ShopUI dialog, except on desktop, where nothing
					// is shown.
					if(booster.equals(BoosterManager.Booster.MOUSE)){
						gameScreen.showShop();
					}else {
						if (!isDesktop()){
							showDialog(ShopUI.getInstance(), false);
						}
					}
				}
				break;
		}
	}

	@Override
	public void notify(FacebookManager manager, FacebookObserver.FacebookEvent event) {
		// The dialog cases cast the current screen to AbstractScreen, while the friend, picture
		// and progress cases act on mapScreen directly.
		switch (event){
			case SIGN_IN_CANCEL:
				Gdx.app.debug("gdx-facebook", "sign in cancel");
				((AbstractScreen) screen).cancelDialog();
				break;
			case SIGN_IN_FAIL:
				Gdx.app.debug("gdx-facebook", "sign in fail");
				((AbstractScreen) screen).showDialog(new FacebookOfflineDialog());
				break;
			case CONNECT_START:
				Gdx.app.debug("gdx-facebook", "connect start");
				((AbstractScreen) screen).showDialog(new LoadingDialog(isDesktop() ? assets.getI18NBundle().get("facebook_loading_hint"): ""));
				break;
			case CONNECT_FINISH:
				((AbstractScreen) screen).showDialog(new FacebookSuccessDialog(isDesktop()));
				break;
			case FRIENDS_PROGRESS_LOADED:
				mapScreen.loadFriends();
				break;
			case LOGGED_OUT:
				mapScreen.loadFriends();
				mapScreen.changeUserPicture();
				break;
			case USER_PICTURE_CHANGED:
				mapScreen.changeUserPicture();
				break;
			case PROGRESS_CHANGED:
				// Reads "currentMapNumber" from the profile as the current level and marks the
				// section as changed.
				mapScreen.getSectionManager().setCurrentLevel(ProfileManager.getInstance().getProperty("currentMapNumber", Integer.class));
				mapScreen.getSectionManager().setSectionChanged(true);
				break;
			case INVITE_FRIENDS:
				trackingManager.inviteFriends();
				break;
		}
	}

	@Override
	public void onNotify(OptionsUI optionsUI, OptionsUIEvent event) {
		switch (event){
			case OPTIONS_EXIT:
				// Exit from the map unloads it and returns to the main screen; exit from the main
				// screen ends the app; on any other screen nothing happens.
				AbstractScreen screen = (AbstractScreen) getScreen();
				if(screen.equals(mapScreen)){
					mapScreen.unload();
					setScreen(mainScreen);
				}
				// The local screen variable still holds the map screen after
				// setScreen(mainScreen), so one exit from the map does not also end the app.
				if(screen.equals(mainScreen)){
					Gdx.app.exit();
				}
				break;
            case OPTIONS_CHANGE_FULLSCREEN:
                // Toggles the mode: the new value is saved as a string first, then the mode
                // switches; windowed mode takes the display's full width and height.
                if (isFullscreen()){
                    savePreferences("fullscreen", "false");
                    Gdx.app.getGraphics().setWindowedMode(Gdx.app.getGraphics().getDisplayMode().width, Gdx.app.getGraphics().getDisplayMode().height);
                    this.fullscreen = false;
                }else {
                    savePreferences("fullscreen", "true");
                    Gdx.app.getGraphics().setFullscreenMode(Gdx.app.getGraphics().getDisplayMode());
                    this.fullscreen = true;
                }
                break;
            case OPTIONS_SHOW_WINDOW:
                showDialog(getSettingWindow(), false);
                break;
		}
	}

	/**
	 * ResultScreen has no field of its own, so getScreenType falls back to the game screen for it.
	 */
	public enum ScreenType{
		GameScreen,
		ResultScreen,
		MapScreen,
		MainScreen,
	}

	/**
	 * The default branch, which ResultScreen reaches, returns gameScreen; every result is null
	 * until init() has run.
	 */
	public Screen getScreenType(ScreenType type){
		switch (type){
			case GameScreen:
				return gameScreen;
			case MainScreen:
				return mainScreen;
			case MapScreen:
				return mapScreen;
			default:
				return gameScreen;
		}
	}

	/**
	 * Called on each frame after loading finishes, but the init flag makes the body run only once.
	 */
	private void init(){
		if (!init) {

			// AssetManager.get throws if this key was not loaded, so this needs the finished queue
			// that render() checks for.
			Skin mySkin = assets.getSkin("skins/interface.json");

			// Each of the six skin fonts gets Linear min and mag filtering on its texture.
			mySkin.getFont("header-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mySkin.getFont("title-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mySkin.getFont("game-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mySkin.getFont("discount-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mySkin.getFont("mini-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			mySkin.getFont("riffic-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			OptionsUI.getInstance().addObserver(this);

            settingWindow = new SettingsWindow(this);

			// Fills the loading bar before the screens are built, because render() stops passing
			// progress once the queue is done.
			loadingScreen.update(1.0f);

			gameScreen = new GameScreen(this);
			gameScreen.addObserver(AudioManager.getInstance());

			mainScreen = new MainScreen(this);
			mainScreen.addObserver(AudioManager.getInstance());

			mapScreen = new MapScreen(this);
			mapScreen.addObserver(AudioManager.getInstance());

			// Goes through the overridden setScreen, so mainScreen.load() runs.
			setScreen(mainScreen);

			ProfileManager.getInstance().setTrackingId(trackingManager.getDeviceId());
			ProfileManager.getInstance().getFacebookManager().addObserver(this);
			// The settings window also receives login events, alongside this game.
			ProfileManager.getInstance().getFacebookManager().addObserver(settingWindow);

			// Queues a login notice stamped with the current time in milliseconds.
			FacebookTaskQueue.getInstance().postTask(new TrackingLoginNotice(new TrackingLoginData(System.currentTimeMillis())));

			init = true;
			// The loading screen is no longer current after setScreen(mainScreen), so it can be
			// disposed here.
			loadingScreen.dispose();
		}
	}

	@Override
	public void render() {
		// The current screen is drawn before the asset queue advances; update() returns true once
		// every queued asset is loaded.
		super.render();

		if (assets.assetManager.update()) {
			init();
		} else {
			// getProgress() runs from 0 to 1 and drives the loading bar.
			loadingScreen.update(assets.assetManager.getProgress());
		}

		// FPSLogger prints at most once per second.
		fpslogger.log();
	}

	/**
	 * Withdraws only when the balance covers the amount, and an exact amount is allowed (30 minus
	 * 30 leaves 0). On success it saves the profile at the map's current level and notifies
	 * observers; on false nothing changes.
	 */
	public boolean removeMoney(int money) {
		if (this.money >= money){
			this.money -= money;
			ProfileManager.getInstance().saveProfile(mapScreen.getSectionManager().getCurrentLevel());
			notify(MoneyObserver.MoneyEvent.MONEY_CHANGED);
			return true;
		}
		return false;
	}

	public void addMoney(int money){
		addMoney(money, true);
	}

	/**
	 * The save flag is false when restoring from the profile. Saving is also skipped while the map
	 * screen or its section manager does not yet exist, but observers are notified in every case.
	 */
	public void addMoney(int money, boolean save) {
		this.money += money;
		if (save && mapScreen != null && mapScreen.getSectionManager() != null){
			ProfileManager.getInstance().saveProfile(mapScreen.getSectionManager().getCurrentLevel());
		}
		notify(MoneyObserver.MoneyEvent.MONEY_CHANGED);
	}

	/**
	 * The balance as a decimal string, such as "120".
	 */
	public String getMoney(){
		return String.valueOf(money);
	}

	/**
	 * Both overloads assume the current screen is an AbstractScreen.
	 */
	public void showDialog(Dialog dialog){
		((AbstractScreen) screen).showDialog(dialog);
	}

	public void showDialog(Dialog dialog, boolean remove){
		((AbstractScreen) screen).showDialog(dialog, remove);
	}

	public void cancelDialog(){
		// Does nothing before any screen is set.
		if (screen != null) ((AbstractScreen) screen).cancelDialog();
	}

	/**
	 * True only after init() has completed.
	 */
	public boolean isLoaded() {
		return init;
	}

    /**
     * Configures the library only on Android and iOS; a NullPointerException from configure() is
     * logged as the library not being installed instead of stopping startup.
     */
    private void initFirebase() {
        GdxFIRApp gdxFIRApp = GdxFIRApp.instance();

        if (Gdx.app.getType().equals(Application.ApplicationType.Android) || Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            try {
                gdxFIRApp.configure();
            } catch (NullPointerException e) {
                Gdx.app.debug(TAG, "Firebase not installed");
            }
        } else {
            Gdx.app.debug(TAG, "Firebase not loaded!");
        }
    }

	@Override
	public void create() {
		// Stored as the string "true" or "false", with "false" as the default.
		fullscreen = Boolean.valueOf(getPreference("fullscreen", "false"));

		AppStore.getInstance(store).setup(this);

        initFirebase();

		// The tracking manager's locale selects the translation bundle.
		assets = new MyAssetManager(trackingManager.getLocale());
		fpslogger = new FPSLogger();

		loadingScreen = new LoadingScreen();
		// Calls Game.setScreen directly, so the unload and load hooks of the override are skipped
		// for the loading screen.
		super.setScreen(loadingScreen);
		// Only queues the assets; the actual loading advances in render().
		assets.init(new AssetManager(), new MyAssetData());

		// Runs after the assets are queued, and it adds a profile observer only on a first run or
		// a version change.
		checkFirstRun();
	}

	@Override
	public void setScreen(Screen screen) {
		// Only a MainScreen is unloaded when it is left; the map screen is unloaded by the exit
		// handler instead.
		if (getScreen() instanceof MainScreen){
            ((AbstractScreen) getScreen()).unload();
		}
		super.setScreen(screen);
		// The new screen is loaded after it becomes current; setting the same screen again unloads
		// and reloads it.
		if (screen instanceof AbstractScreen){
			((AbstractScreen) screen).load();
		}
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen; then each screen that was created is disposed,
		// and the assets go last.
		super.dispose();
		if (gameScreen != null){
			gameScreen.dispose();
		}
		if (mapScreen != null){
			mapScreen.dispose();
		}
		if (mainScreen != null){
			mainScreen.dispose();
		}
		assets.dispose();
	}

	@Override
	public void pause() {
		// Detaches the audio observers from the screens; resume() attaches AudioManager again
		// before calling super.resume().
		super.pause();
		if (gameScreen != null){
			gameScreen.clearObserver();
		}
		if (mapScreen != null){
			mapScreen.clearObserver();
		}
		if (mainScreen != null){
			mainScreen.clearObserver();
		}
	}

	@Override
	public void resume() {
		if (gameScreen != null){
			gameScreen.addObserver(AudioManager.getInstance());
		}
		if (mapScreen != null){
			mapScreen.addObserver(AudioManager.getInstance());
		}
		if (mainScreen != null){
			mainScreen.addObserver(AudioManager.getInstance());
		}
		super.resume();
	}

	/**
	 * Both helpers use the "fatflatcat" preferences; flush() writes the change to storage at once.
	 */
	public static void savePreferences(String key, String value){
		Preferences pref = Gdx.app.getPreferences("fatflatcat");
		pref.putString(key, value);
		pref.flush();
	}

	public static String getPreference(String key, String def){
		Preferences pref = Gdx.app.getPreferences("fatflatcat");
		return pref.getString(key, def);
	}

    private void checkFirstRun() {
        String savedVersion = getPreference("version_code", "");

        // If it's the first time the application runs or if it's a different version
        if (!VERSION_CODE.equalsIgnoreCase(savedVersion)) {
            // Register the updates for this version
            UpdateManager updateManager = new UpdateManager();
            updateManager.addUpdate(new HighscoreUpdate());
            // The update manager only starts observing profile events here; it is not run
            // directly.
            ProfileManager.getInstance().addObserver(updateManager);
            // Remember the version that has run
            savePreferences("version_code", VERSION_CODE);
        }
    }

	public boolean isDesktop() {
		return trackingManager.isDesktop();
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public SettingsWindow getSettingWindow() {
		return settingWindow;
	}
}
