package net.jalmevex.cat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.listener.MapDragListener;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterObserver;
import net.jalmevex.cat.map.UI.RatingDialog;
import net.jalmevex.cat.map.UI.StatusUI;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingBoosterNotice;
import net.jalmevex.cat.profile.tracking.data.BoosterLog;
import net.jalmevex.cat.profile.tracking.data.TrackingBoosterData;
import net.jalmevex.cat.section.SectionHandler;
import net.jalmevex.cat.section.SectionManager;

/**
 * Map screen where all the houses are displayed. Players are
 * able to move between the houses. Every house is one level.
 */
public class MapScreen extends AbstractScreen implements BoosterObserver {

    private static final String TAG = MapScreen.class.getSimpleName();
    /**
     * The ad video plays only once show() finds the counter at or above this value; at 2, the
     * third qualifying increase after a reset is not needed, two are enough.
     */
    private static final int AD_COUNT_TO_SHOW_VIDEO = 2;

    // Map dimensions
    public static final float MAP_WIDTH = 1920;
    public static final float MAP_HEIGHT = 1080;
    
    /**
     * This camera's viewport is resized by resize(), which swaps width and height when the display
     * is taller than wide.
     */
    private OrthographicCamera camera;			        // Camera for map stage
    private Stage stage;                                // Scene2d stage for map level
    private SectionHandler sectionHandler;              // Builds and handles the houses of a section
    private final SectionManager sectionManager;        // Manages sections, levels and lives
    private Stage ui;                                   // Scene2d stage for UI
    private Stage cameraStage;						    // Stage for camera movement
    private MapDragListener mapDragListener;	        // Dragging listener for map
    private StatusUI statusUI;                          // Map's UI
    private boolean loadFriends = false;                // Flag for loading friends into house views
    private boolean unlockNextLevel = false;            // Flag for unlocking next level after current completed
    private boolean pictureChanged = false;             // Flag for change player photo
    /**
     * Counts only levels above 2 on non-desktop builds; show() resets it after starting a video.
     */
    private int adCount = 0;                            // Counter for show ad video

    private final FatFlatCat game;                      // Main game reference

    /**
     * Registration happens before the profile is loaded, so game and section manager already
     * observe the first load and save below.
     */
    public MapScreen(FatFlatCat game) {

        this.game = game;

        sectionHandler = new SectionHandler(game);
        sectionManager = new SectionManager(game);
        sectionManager.addObserver(game.getSettingWindow());
        // Observe profile manager for save information
        ProfileManager.getInstance().addObserver(game);
        ProfileManager.getInstance().addObserver(sectionManager);

        BoosterManager.getInstance().addObserver(game);
        BoosterManager.getInstance().addObserver(this);

        // setupViewport must run before setupStage, because setupStage reads the VIEWPORT sizes it
        // fills.
        setupViewport(MAP_WIDTH, MAP_HEIGHT);
        setupStage();

        boolean firstlogin = false;

        // Create a new profile if there's none saved
        if (!ProfileManager.getInstance().doesProfileExist("default")) {
            // A missing "default" profile is written and saved first so that loadProfile below
            // always finds one.
            ProfileManager.getInstance().writeProfileToStorage("default", "", true);
            ProfileManager.getInstance().saveProfile(0);
            firstlogin = true;
        }

        // load profile after profile creation
        ProfileManager.getInstance().loadProfile();

        // Add 100 money for initial run
        if (firstlogin) {
            // The starting money is granted only on the run that created the profile, then saved
            // at once so a restart does not grant it again.
            game.addMoney(100, false);
            ProfileManager.getInstance().saveProfile(0);
        }
    }

    @Override
    public void unload() {

        // Notify to stop game and shop music
        notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
        notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
    }

    @Override
    public void load() {

        // Notify to stop shop music
        notify(AudioObserver.AudioCommand.MUSIC_STOP, AudioObserver.AudioTypeEvent.MUSIC_SHOP);
        // Notify to start game music looped
        notify(AudioObserver.AudioCommand.MUSIC_PLAY_LOOP, AudioObserver.AudioTypeEvent.MUSIC_GAME);
    }

    @Override
    public void showDialog(final Dialog givendialog) {
        // Defaults to replacing any dialog already tracked, so only one tracked dialog is open at
        // a time.
        showDialog(givendialog, true);
    }

    @Override
    public void showDialog(final Dialog givendialog, final boolean remove) {

        // Post runnable to gdx main thread
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {

                // With remove false the new dialog is shown on top and the tracked dialog stays
                // unchanged, so cancelDialog still removes the earlier one.
                if (remove) {

                    if (dialog != null) {
                        dialog.remove();
                    }

                    dialog = givendialog;
                }

                givendialog.show(ui);
            }
        });
    }

    @Override
    public void cancelDialog() {

        // Post runnable to cancel dialog
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                // Runs on the render thread like showDialog, so a show and a cancel posted in that
                // order are applied in that order.
                dialog.remove();
            }
        });
    }

	public SectionManager getSectionManager() {
		return sectionManager;
	}

    @Override
    public void onNotify(BoosterManager.Booster booster, int count, BoosterObserver.BoosterEvent event) {

        switch (event) {

            case CONSUME_BOOSTER:

                // Consuming sound
                notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_SUCCESS);

                // Use Skip booster
                if (booster.equals(BoosterManager.Booster.SKIP)) {

                    // track booster
                    TrackingBoosterData trackingBoosterData = new TrackingBoosterData();
                    trackingBoosterData.level = sectionManager.getCurrentLevel();
                    // Skip, hearts and mouse log a consumed count of 1; only adfree logs the given
                    // count.
                    trackingBoosterData.boosterLogArray.add(new BoosterLog(booster.getKey(), String.valueOf(BoosterLog.ACTION.CONSUME), 1));
                    FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(trackingBoosterData));

                    // Skip completes the current level and gives the life back, since leaving the
                    // level is not counted as a loss.
                    unlockNextLevel();
                    sectionManager.restoreLife();
                // User Adfree booster
                } else if (booster.equals(BoosterManager.Booster.ADFREE)) {

                    // track booster
                    TrackingBoosterData trackingBoosterData = new TrackingBoosterData();
                    trackingBoosterData.level = sectionManager.getCurrentLevel();
                    trackingBoosterData.boosterLogArray.add(new BoosterLog(booster.getKey(), String.valueOf(BoosterLog.ACTION.CONSUME), count));
                    FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(trackingBoosterData));

                    // For adfree the count is a tier, converted to days by the booster.
                    sectionManager.setAdFree(booster.getDaysByTier(count));
                // Use Hearts booster
                } else if (booster.equals(BoosterManager.Booster.HEARTS)) {

                    TrackingBoosterData trackingBoosterData = new TrackingBoosterData();
                    trackingBoosterData.level = sectionManager.getCurrentLevel();
                    trackingBoosterData.boosterLogArray.add(new BoosterLog(booster.getKey(), String.valueOf(BoosterLog.ACTION.CONSUME), 1));
                    FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(trackingBoosterData));

                    // Buy one heart
                    if (count == 1) {
                        sectionManager.refillLife(count, true);
                    // buy all hearts
                    } else {
                        sectionManager.refillLife(SectionManager.MAX_HEARTS, false);
                    }

                } else if (booster.equals(BoosterManager.Booster.MOUSE)) {

                    TrackingBoosterData trackingBoosterData = new TrackingBoosterData();
                    trackingBoosterData.level = sectionManager.getCurrentLevel();
                    trackingBoosterData.boosterLogArray.add(new BoosterLog(booster.getKey(), String.valueOf(BoosterLog.ACTION.CONSUME), 1));
                    FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(trackingBoosterData));
                } else {
                    // Boosters not handled above are added to the stock by count instead of being
                    // used now.
                    sectionManager.addBooster(booster, count);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Get current ui stage for other views
     *
     * @return Stage< Actor >                  user interface
     */
    public Stage getUI() {
        return ui;
    }

	@Override
	public void show() {

		// Create input multiplexer for all stages and processors
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		// Order matters: UI gets touches first, then houses, and only unhandled input reaches the
		// drag stage.
		inputMultiplexer.addProcessor(ui);          // User interface
		inputMultiplexer.addProcessor(stage);       // Map level
		inputMultiplexer.addProcessor(cameraStage); // Camera movements
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The back key is caught so it does not exit the app from the map.
        Gdx.input.setCatchBackKey(true);

        // Friends are reloaded on the next render each time the map is shown again.
        loadFriends = true;

        ui.addActor(statusUI);

        // Run ad video
        if (adCount >= AD_COUNT_TO_SHOW_VIDEO && !sectionManager.isAdFree() && game.getVideoAdsManager().isVideoReady()) {

            game.getVideoAdsManager().startAdVideo();
            resetAdCount();
        }
	}

    /**
     * Reset the entire counter to zero
     */
    private void resetAdCount() {
        adCount = 0;
    }

    /**
     * Increase the ad counter if level is over second one
     */
    public void increaseAdCount() {
		/* 
		 * Ad video not on desktop, and only when level is over 2!
		*/
        if (game.isDesktop() || getSectionManager().getCurrentLevel() <= 2) {
            return;
        }

        adCount++;
    }

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT
				| (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV: 0));

		// Unlock next house when level completed
		if (unlockNextLevel) {
			// Unlock next house
            sectionHandler.unlockNextHouse(sectionManager, stage);
			// Cleared after one call so the house is unlocked only once per completed level.
			unlockNextLevel = false;
		}

		// Check if section area has changed
		if (sectionManager.isSectionChanged()) {

			// Clear last area houses from stage
			stage.clear();
			// Set all the houses and scenery decors to stage
            sectionHandler.setSection(sectionManager, stage, ui);
			// Reset section changed flag
			sectionManager.setSectionChanged(false);
			// Update camera position to player
            mapDragListener.setCameraPosition(sectionHandler.getPlayer().getX());
		}

		/*
		 * Check if a level was selected for loading
		 */
		if (sectionHandler.getLoadLevel() != -1) {

			// Get level to load
			int level = sectionHandler.getLoadLevel();
            // Reset before loading so a failed load is not retried on every frame.
            sectionHandler.setLoadLevel(-1);

			// Try to load level
			if (sectionManager.loadLevel(sectionHandler.getSelectedBooster())) {

				// Acquire gameScreen
				Screen screen = game.getScreenType(FatFlatCat.ScreenType.GameScreen);
				// Set level number to screen for load correct level
				((GameScreen)screen).setLevel(level, sectionHandler.getSelectedBooster());
                // Add status ui to gameScreen
                ((GameScreen)screen).setStatusUI(statusUI);
				// Set new screen
				game.setScreen(screen);
			}
		}

        // Update camera on player move
        if (sectionHandler.getPlayer() != null && sectionHandler.getPlayer().isMoving()) {
            mapDragListener.setCameraPosition(sectionHandler.getPlayer().getX());
        }

        if (loadFriends) {
            sectionHandler.setFriends(stage, ProfileManager.getInstance().getCacheManager());
            loadFriends = false;
        }

        if (pictureChanged) {
            sectionHandler.changeProfilePicture();
            pictureChanged = false;
        }

		// Update section manager
		sectionManager.update(delta);

		// Update stages and draw them to screen
		cameraStage.act(delta);
        stage.act(delta);
		ui.act(delta);

        // The camera stage is acted but never drawn; it only feeds the drag listener.
        stage.draw();
		ui.draw();
	}

    @Override
	public void resize(int width, int height) {

        // Update resolution uniform variable for shader
        FatFlatCat.assets.getGreyShader().begin();
        // The grey shader must be bound between begin and end for the uniform to take.
        FatFlatCat.assets.getGreyShader().setUniformf("resolution", width, height);
        FatFlatCat.assets.getGreyShader().end();

        // In portrait the stored landscape sizes are swapped; for 1920x1080 a portrait screen gets
        // a 1080x1920 camera.
        camera.viewportWidth = width > height ? VIEWPORT.viewportWidth : VIEWPORT.viewportHeight;
        camera.viewportHeight = width > height ? VIEWPORT.viewportHeight : VIEWPORT.viewportWidth;
        camera.update();
        // Input is mapped to the new window size, for example after a switch to full screen.
        stage.getViewport().update(width, height);
        ui.getViewport().update(width, height);
        cameraStage.getViewport().update(width, height);
	}

    /**
     * Profile picture has been changed, mark flag
     * and update it on the next render call
     */
    public void changeUserPicture() {
        pictureChanged = true;
    }

	@Override
	public void pause() {

		// Unload stuff on pause
		unload();
	}
	
	@Override
	public void resume() {

		// Load stuff on resume
		load();
	}
	
	@Override
	public void hide() {

		// Remove user interface from stage
		statusUI.remove();
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {

		// Disposes stages
		ui.dispose();
		stage.dispose();
		cameraStage.dispose();
	}

    /**
     * Load friends to map on the next render call
     */
    public void loadFriends() {
        loadFriends = true;
    }

    private void setupViewport(float width, float height) {

        // Physical display dimensions
        VIEWPORT.physicalWidth = Gdx.graphics.getWidth();
        VIEWPORT.physicalHeight = Gdx.graphics.getHeight();

        // Virtual dimensions
        VIEWPORT.virtualWidth = width;
        VIEWPORT.virtualHeight = height;

        // Update virtual ratio
        VIEWPORT.aspectRatio = (width / height);

        // Current viewport dimensions
        VIEWPORT.viewportWidth = VIEWPORT.virtualWidth;
        // Start with the full 1920x1080 virtual area and narrow it only for displays narrower than
        // 16:9.
        VIEWPORT.viewportHeight = VIEWPORT.virtualHeight;

        // Pillarbox
        if ((VIEWPORT.physicalWidth / VIEWPORT.physicalHeight) < VIEWPORT.aspectRatio) {
            // Keeps full height and cuts width to the screen's ratio; a 1440x1080 display gives
            // 1080 * 1.333 = 1440 wide.
            VIEWPORT.viewportWidth = VIEWPORT.virtualHeight * (VIEWPORT.physicalWidth / VIEWPORT.physicalHeight);
        }
    }

	/*
	 * Setup scene2d stage for current scene
	 */
	private void setupStage() {

		// Add a camera to stage
		camera = new OrthographicCamera();
		camera.setToOrtho(false, VIEWPORT.viewportWidth, VIEWPORT.viewportHeight);
		camera.update();

		// Create a new stage
		StretchViewport mapView = new StretchViewport(VIEWPORT.viewportWidth, VIEWPORT.viewportHeight, camera);
		// Map and UI stages share the same virtual size, so UI and map coordinates match.
		stage = new Stage(mapView);

		// Setup map listeners
		mapDragListener = new MapDragListener(stage, sectionHandler);

		// Setup user interface to map
		ui = new Stage(new StretchViewport(VIEWPORT.viewportWidth, VIEWPORT.viewportHeight, new OrthographicCamera()));
        statusUI = new StatusUI(sectionManager, game, ui);

        // Set status ui to section handler
        sectionHandler.setStatusUI(statusUI);
		
		// Setup another stage to keep track of dragging
		cameraStage = new Stage();
		cameraStage.addListener(mapDragListener);
	}

    /**
     * Check if next level is waiting to be unlocked in { render } cycle
     * @return boolean                  level is unlocked by completing previous
     */
    public boolean isUnlockNextLevel() {
        return unlockNextLevel;
    }

	/**
	 * Unlock next level
	 */
	public void unlockNextLevel() {

        // Guards against increasing the level twice before render handles the pending unlock.
        if (!unlockNextLevel) {
		    sectionManager.increaseLevel();
            unlockNextLevel = true;

            // Show rating dialog once after level 10
            if (sectionManager.getCurrentLevel() > 10) {
                // The "rated" preference is set right after showing, so the dialog appears once
                // per install above level 10.
                if (!Boolean.valueOf(FatFlatCat.getPreference("rated", "false"))) {
                    game.showDialog(new RatingDialog(game));
                    FatFlatCat.savePreferences("rated", "true");
                }
            }
        }


	}

    // Viewport (current screen) where graphics will be positioned / drawn
    public static class VIEWPORT {
        static float viewportWidth;
        static float viewportHeight;
        static float virtualWidth;
        static float virtualHeight;
        static float physicalWidth;
        static float physicalHeight;
        static float aspectRatio;
    }
}
