/*
 * Runs one level of play. show() rebuilds the camera, UI stage, renderer, result and retry
 * windows, world borders and input chain for the level and boosters given by setLevel, then loads
 * the map and posts a booster tracking notice. render() attaches observers whenever the map
 * manager reports a new map, then updates renderer, controller and stage each frame. Wins and
 * losses arrive through the finish listener, which greys the scene, shows the result or retry
 * window and sends input to the stage alone. Consuming the MOUSE booster undoes the loss state and
 * refills turns, and setLevel must come before show(), which reads and then clears the booster
 * array.
 */
package net.jalmevex.cat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.entity.controller.PlayerController;
import net.jalmevex.cat.entity.controller.PlayerControllerObserver;
import net.jalmevex.cat.listener.MapFinishListener;
import net.jalmevex.cat.map.MapManager;
import net.jalmevex.cat.map.MapRenderer;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.BoosterObserver;
import net.jalmevex.cat.map.UI.PreviewDialogObserver;
import net.jalmevex.cat.map.UI.ShopUI;
import net.jalmevex.cat.map.UI.StatusUI;
import net.jalmevex.cat.map.highscore.HighscoreHandler;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.map.tutorial.TutorialDialog;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingBoosterNotice;
import net.jalmevex.cat.profile.tracking.TrackingTutorialBeginNotice;
import net.jalmevex.cat.profile.tracking.data.BoosterLog;
import net.jalmevex.cat.profile.tracking.data.TrackingBoosterData;
import net.jalmevex.cat.profile.tracking.data.TrackingResultData;
import net.jalmevex.cat.ui.PauseDialog;
import net.jalmevex.cat.ui.ResultWindow;
import net.jalmevex.cat.ui.RetryWindow;

public class GameScreen extends AbstractScreen implements PlayerControllerObserver, BoosterObserver {
	public static final float	GAME_WIDTH				= 12f;
	public static final float	GAME_HEIGHT				= 7f;
	/**
	 * Added to the viewport size when sizing the camera, so on a wide display the camera spans
	 * 14.67 by 8.5 units around the 12 by 7 play area.
	 */
	public static final float	CAMERA_OFFSET_WIDTH		= 2.67f;
	public static final float	CAMERA_OFFSET_HEIGHT	= 1.5f;

	/**
	 * UI stage sizes filled by setupUIViewport; only viewportWidth and viewportHeight are read
	 * afterwards, to build the stage's StretchViewport.
	 */
	private static class UI_VIEWPORT {
		static float viewportWidth;
		static float viewportHeight;
		static float virtualWidth;
		static float virtualHeight;
		static float physicalHeight;
		static float physicalWidth;
		static float aspectRatio;
	}

	/**
	 * World-unit sizes filled by setupViewport; viewportWidth and viewportHeight size the camera
	 * in show() and resize(), and virtualHeight sets the side world borders.
	 */
	public static class VIEWPORT {
		public static float	viewportWidth;

		public static float	viewportHeight;
		static float		virtualWidth;
		static float		virtualHeight;
		static float		physicalHeight;
		static float		physicalWidth;
		static float		aspectRatio;
	}

	private static final String	TAG			= GameScreen.class.getSimpleName();

	private OrthographicCamera	camera		= null;
	private MapRenderer			mapRenderer;

	private PlayerController	controller;

	private StatusUI			statusUI;

	private Stage				ui;
	private PauseDialog			pauseDialog;
	private ImageButton			pauseButton;
	private InputMultiplexer	inputMultiplexer;
	/**
	 * Booster log for the level now being played, replaced on each show().
	 */
	private TrackingBoosterData	trackingBoosterData;

	private RetryWindow			retryWindow;

	private int					level		= 0;

	/**
	 * Used by the retry window and by the desktop loss path: marks the result window as lost,
	 * places it centred horizontally on the stage's top edge, and shows it with a sequence of two
	 * 0.25 s linear moves, the last ending at the stage centre. X values are rounded, so a
	 * 600-wide window on a 1920-wide stage lands at x 660.
	 */
	private ClickListener		loseListener	= new ClickListener() {
												@Override
												public void clicked(InputEvent event, float x, float y) {
													// The event and coordinates are never read, which is
													// why lost() can call this with null and zeros.
													resultWindow.lost(GameScreen.this);

													MoveToAction moveToAction = Actions.moveTo(
													        Math.round((ui.getWidth() - retryWindow.getWidth()) / 2f),
													        ui.getHeight(), 0.25f, Interpolation.linear);
													moveToAction.setActor(retryWindow);
													resultWindow.setPosition(
													        Math.round((ui.getWidth() - resultWindow.getWidth()) / 2f),
													        ui.getHeight());
													resultWindow.show(
													        ui,
													        Actions.sequence(
													                moveToAction,
													                Actions.moveTo(
													                        Math.round((ui.getWidth() - resultWindow
													                                .getWidth()) / 2f),
													                        Math.round((ui.getHeight() - resultWindow
													                                .getHeight()) / 2f), 0.25f,
													                        Interpolation.linear)));

													// A loss carries no highscore handler; the result
													// string is the enum name LOSE.
													resultWindow.trackResult(GameScreen.this, null,
													        String.valueOf(TrackingResultData.RESULT.LOSE));
												}
											};

	private ResultWindow					resultWindow;
	private Array<BoosterManager.Booster>	boosters;
	private MapManager						mapManager;
	private boolean							seenTutorial;

	private final FatFlatCat	game;

	/**
	 * Registration with the profile and booster managers happens once per screen object, so
	 * repeated show() calls do not add duplicate observers.
	 */
	public GameScreen(FatFlatCat game) {
		this.game = game;
		mapManager = new MapManager();

		ProfileManager.getInstance().addObserver(mapManager);
		BoosterManager.getInstance().addObserver(this);
	}

	@Override
	public void unload() {
	}

	@Override
	public void load() {
	}

	@Override
	public void showDialog(Dialog dialog) {
		dialog.show(ui);
	}

	/**
	 * Behaves like the one-argument overload; clear is not read.
	 */
	@Override
	public void showDialog(Dialog dialog, boolean clear) {
		dialog.show(ui);
	}

	/**
	 * The removal runs later on the render thread, and the dialog field is read when the runnable
	 * runs, not when it is posted.
	 */
	@Override
	public void cancelDialog() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				dialog.remove();
			}

		});
	}

	public int getLevel() {
		return level;
	}

	public TrackingBoosterData getTrackingBoosterData() {
		return trackingBoosterData;
	}

	public MapRenderer getMapRenderer() {
		return mapRenderer;
	}

	/**
	 * The pause button is hidden in show() and becomes visible at the first PLAYER_SHOOT; other
	 * events are ignored.
	 */
	@Override
	public void onNotify(PlayerController playerController, PlayerControllerEvent event) {
		switch (event) {
			case PLAYER_SHOOT:
				pauseButton.setVisible(true);
				break;
			default:
		}
	}

	/**
	 * Consuming a MOUSE booster reverses the non-desktop branch of lost(): input returns to the
	 * gesture-and-stage chain, the status panel and retry window leave, hidden stage actors
	 * reappear, the grey shader is cleared and the map's turns are refilled. Other boosters and
	 * events are ignored.
	 */
	@Override
	public void onNotify(BoosterManager.Booster booster, int count, BoosterEvent event) {
		switch (event) {
			case CONSUME_BOOSTER:
				if (booster.equals(BoosterManager.Booster.MOUSE)) {
					Gdx.input.setInputProcessor(inputMultiplexer);
					if (getStatusUI() != null) {
						getStatusUI().remove();
					}
					if (retryWindow != null) {
						retryWindow.hide();
					}
					changeUIActorVisibility(true);
					getMapRenderer().getBatch().setShader(null);
					getMapRenderer().getMap().refillTurns();
				}

				break;
			default:
		}
	}

	/**
	 * Applies to every actor now on the stage, the pause button included.
	 */
	private void changeUIActorVisibility(boolean visible) {
		for (Actor actor : ui.getActors()) {
			actor.setVisible(visible);
		}
	}

	@Override
	public void show() {
		// Boolean.valueOf is true only for "true" in any case, so any other stored value shows the
		// tutorial.
		seenTutorial = Boolean.valueOf(FatFlatCat.getPreference("tutorial", "false"));
		setupViewport(GAME_WIDTH, GAME_HEIGHT);
		// The UI is laid out on a 1920 by 1080 canvas while the world uses 12 by 7 units.
		setupUIViewport(1920, 1080);

		// The stage and renderer of the level played before are released first.
		dispose();
		ui = new Stage(new StretchViewport(UI_VIEWPORT.viewportWidth, UI_VIEWPORT.viewportHeight, new OrthographicCamera()));

		camera = new OrthographicCamera();
		// On a 1920 by 1080 display the viewport stays 12 by 7, so the camera is 14.67 by 8.5
		// centred at 6, 3.5, leaving about 1.33 units beside and 0.75 above and below the play
		// area.
		camera.setToOrtho(false, VIEWPORT.viewportWidth + CAMERA_OFFSET_WIDTH, VIEWPORT.viewportHeight
		        + CAMERA_OFFSET_HEIGHT);
		camera.position.set(GAME_WIDTH / 2, GAME_HEIGHT / 2, 0);
		camera.update();

		mapRenderer = new MapRenderer(camera);

		// The previous level's result window leaves its stage before a new one is built.
		if (resultWindow != null) {
			resultWindow.remove();
		}
		resultWindow = new ResultWindow(this);
		retryWindow = new RetryWindow(this, loseListener);

		mapRenderer.setFinishListener(new MapFinishListener() {

			@Override
			public void won(final HighscoreHandler handler) {

				// After one second, every stage actor is replaced by the result window; returning
				// true ends the action after one run. Progress is saved and a WIN is tracked, then
				// input goes only to the stage, so taps stop reaching the player controller.
				ui.addAction(Actions.delay(1f, new Action() {

					@Override
					public boolean act(float delta) {
						ui.clear();
						mapRenderer.getBatch().setShader(FatFlatCat.assets.getGreyShader());
						resultWindow.won(GameScreen.this, handler);
						resultWindow.show(ui);

						resultWindow.saveProgress(GameScreen.this, handler);

						resultWindow.trackResult(GameScreen.this, handler,
						        String.valueOf(TrackingResultData.RESULT.WIN));

						Gdx.input.setInputProcessor(ui);

						return true;
					}

				}));
			}

			@Override
			public void lost() {
				// Desktop goes straight to the result window through loseListener; other platforms
				// hide the game UI and show the status panel with the retry window, from which
				// consuming a MOUSE booster restores play. getStatusUI() is used without a null
				// check here, so setStatusUI must have run first on those platforms.
				mapRenderer.getBatch().setShader(FatFlatCat.assets.getGreyShader());
				if (game.isDesktop()) {
					loseListener.clicked(null, 0, 0);
				} else {
					changeUIActorVisibility(false);
					ui.addActor(getStatusUI());
					getStatusUI().onNotify(PreviewDialogObserver.PreviewDialogEvent.SHOW_INGAME);
					retryWindow.show(ui);
				}
				Gdx.input.setInputProcessor(ui);
			}
		});

		// Borders start at the four edges of the 12 by 7 play area: those at x 0 and x 12 pass
		// zero and the virtual height, those at y 7 and y 0 pass the game width and zero.
		mapRenderer.createWorldBorder(new Vector2(0, 0), 0, VIEWPORT.virtualHeight);
		mapRenderer.createWorldBorder(new Vector2(GAME_WIDTH, 0), 0, VIEWPORT.virtualHeight);
		mapRenderer.createWorldBorder(new Vector2(0, GAME_HEIGHT), GAME_WIDTH, 0);
		mapRenderer.createWorldBorder(new Vector2(0, 0), GAME_WIDTH, 0);

		controller = new PlayerController(mapManager, camera, ui);

		// Gestures reach the player controller before the stage; this same multiplexer goes to the
		// pause dialog and is restored after a MOUSE booster.
		inputMultiplexer = new InputMultiplexer(new GestureDetector(controller), ui);

		Gdx.input.setInputProcessor(inputMultiplexer);
		// The back key is kept by the app instead of going to the system.
		Gdx.input.setCatchBackKey(true);

		pauseDialog = new PauseDialog(inputMultiplexer, this);

		pauseButton = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "pause-button");
		pauseButton.setSize(128, 128);
		pauseButton.getImageCell().size(128, 128);
		// Top-right corner, 5 units in from each edge; on a 1920 by 1080 stage the 128-unit button
		// sits at 1787, 947.
		pauseButton.setPosition(ui.getWidth() - pauseButton.getWidth() - 5,
		        ui.getHeight() - pauseButton.getHeight() - 5);
		pauseButton.setVisible(false);

		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				// Pausing the renderer and sending input only to the stage leaves the gesture
				// controller idle while the dialog is open.
				getMapRenderer().pause();
				pauseDialog.show(ui);

				Gdx.input.setInputProcessor(ui);
			}
		});

		// Relies on setLevel having run, since boosters is iterated just below.
		mapManager.loadMap(level, boosters, mapRenderer.getBatch());

		TrackingBoosterData trackingBoosterData = new TrackingBoosterData();

		trackingBoosterData.level = level;

		// Each chosen booster becomes one CONSUME entry with count 1, so two boosters give two
		// entries for this level.
		for (BoosterManager.Booster booster : boosters) {
			trackingBoosterData.boosterLogArray.add(new BoosterLog(booster.getKey(), String
			        .valueOf(BoosterLog.ACTION.CONSUME), 1));
		}

		this.trackingBoosterData = trackingBoosterData;

		FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(trackingBoosterData));

		// This empties the same Array passed to setLevel, so a later show() without a new setLevel
		// loads the level with no boosters.
		boosters.clear();
	}

	/**
	 * Takes score and stars from the handler and pairs them with the current level.
	 */
	public void updateHighscore(HighscoreHandler handler) {
		ScoreEntry scoreEntry = new ScoreEntry();
		scoreEntry.setScore(handler.getScore());
		scoreEntry.setStars(handler.getStars());
		scoreEntry.setLevel(level);

		ProfileManager.getInstance().saveHighscore(scoreEntry);
	}

	/**
	 * True when the level being played is at or past the saved level: with saved level 5, playing
	 * 5 or 6 gives true and playing 3 gives false.
	 */
	public boolean profileNeedsUpdate() {
		return level >= mapManager.getSavedLevel();
	}

	public void setLevel(int level, Array<BoosterManager.Booster> boosters) {
		this.level = level;
		// Kept by reference; show() reads it and then clears it.
		this.boosters = boosters;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// The coverage bit is added only when the buffer format uses coverage sampling; otherwise
		// 0 leaves the mask unchanged.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT
		        | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
		// Runs once per loaded map: the stage keeps only the pause button, old observers are
		// dropped, and the new map is attached before the flag is reset. The screen is re-added
		// after clearObserver so PLAYER_SHOOT still reveals the pause button.
		if (mapManager.hasMapChanged()) {
			ui.clear();

			ui.addActor(pauseButton);
			controller.clearObserver();
			controller.addObserver(this);
			mapRenderer.getCollisionHandler().clearObserver();
			mapRenderer.setMap(mapManager.getCurrentMap());
			mapManager.getCurrentMap().showTime(ui);
			mapManager.setMapChanged(false);
			controller.addObserver(mapManager.getCurrentMap());
			mapRenderer.getCollisionHandler().addObserver(mapManager.getCurrentMap());
			// Until the preference reads true, every map change in this show() posts a tutorial
			// notice and opens the tutorial, which receives the current input processor while
			// input moves to the stage.
			if (!seenTutorial) {
				FacebookTaskQueue.getInstance().postTask(new TrackingTutorialBeginNotice());
				TutorialDialog dialog = new TutorialDialog(game, Gdx.input.getInputProcessor());
				dialog.show(ui);
				Gdx.input.setInputProcessor(ui);
			}
		}

		// Status panel sections update only while a status UI has been set.
		if (getStatusUI() != null) {
			getStatusUI().getSectionManager().update(delta);
		}

		// Renderer and controller update before the stage acts, and the stage is drawn last in the
		// frame.
		mapRenderer.update(mapManager, delta);
		controller.update(delta, mapRenderer.getBatch());
		ui.act(delta);
		ui.draw();
	}

	/**
	 * The camera keeps its show() size while width exceeds height; otherwise the sides swap, for
	 * example 8.5 wide by 14.67 tall with a 12 by 7 viewport. Equal sides count as the swapped
	 * case, and the VIEWPORT values are not recomputed here.
	 */
	@Override
	public void resize(int width, int height) {
		camera.viewportWidth = width > height ? VIEWPORT.viewportWidth + CAMERA_OFFSET_WIDTH : VIEWPORT.viewportHeight
		        + CAMERA_OFFSET_HEIGHT;
		camera.viewportHeight = width > height ? VIEWPORT.viewportHeight + CAMERA_OFFSET_HEIGHT : VIEWPORT.viewportWidth
		        + CAMERA_OFFSET_WIDTH;
		camera.update();
	}

	@Override
	public void pause() {
		unload();
	}

	@Override
	public void resume() {
		load();
	}

	/**
	 * Fades out the status panel if set and detaches all input, so no processor of this screen
	 * gets events after it leaves.
	 */
	@Override
	public void hide() {
		if (getStatusUI() != null) {
			getStatusUI().fadeOutGame();
		}
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		// The first show() has no stage yet and skips this; show() creates the stage and renderer
		// together, so the renderer exists whenever ui does.
		if (ui != null) {
			ui.dispose();
			mapRenderer.dispose();
		}
	}

	/**
	 * Starts from the virtual size and, when the display is narrower than the virtual aspect,
	 * raises the height to match the display ratio while keeping the width. For 1024 by 768, 1.333
	 * is below 1.714, so the height becomes 12 * 0.75 = 9, giving 12 by 9.
	 */
	private void setupViewport(float width, float height) {
		VIEWPORT.virtualWidth = width;
		VIEWPORT.virtualHeight = height;

		// Current viewport dimensions
		VIEWPORT.viewportWidth = VIEWPORT.virtualWidth;
		VIEWPORT.viewportHeight = VIEWPORT.virtualHeight;

		// pixel dimensions of display
		VIEWPORT.physicalWidth = Gdx.graphics.getWidth();
		VIEWPORT.physicalHeight = Gdx.graphics.getHeight();

		// aspect ratio for current viewport
		VIEWPORT.aspectRatio = (width) / (height);

		// update viewport if there could be skewing
		if (VIEWPORT.physicalWidth / VIEWPORT.physicalHeight < VIEWPORT.aspectRatio) {
			VIEWPORT.viewportHeight = VIEWPORT.viewportWidth * (VIEWPORT.physicalHeight / VIEWPORT.physicalWidth);
		}
	}

	/**
	 * Keeps the 1080 height and narrows the width to the display ratio when the display is
	 * narrower than 16:9, so 1024 by 768 gives 1440 by 1080. Wider displays keep 1920 by 1080 for
	 * the StretchViewport to stretch.
	 */
	private void setupUIViewport(float width, float height) {
		UI_VIEWPORT.aspectRatio = (width) / (height);

		// pixel dimensions of display
		UI_VIEWPORT.physicalWidth = Gdx.graphics.getWidth();
		UI_VIEWPORT.physicalHeight = Gdx.graphics.getHeight();

		UI_VIEWPORT.virtualWidth = width;
		UI_VIEWPORT.virtualHeight = height;

		// Current viewport dimensions
		UI_VIEWPORT.viewportWidth = UI_VIEWPORT.virtualWidth;
		UI_VIEWPORT.viewportHeight = UI_VIEWPORT.virtualHeight;

		// update viewport if there could be skewing
		if (UI_VIEWPORT.physicalWidth / UI_VIEWPORT.physicalHeight < UI_VIEWPORT.aspectRatio) {
			UI_VIEWPORT.viewportWidth = UI_VIEWPORT.virtualHeight
			        * (UI_VIEWPORT.physicalWidth / UI_VIEWPORT.physicalHeight);
		}
	}

	public FatFlatCat getGame() {
		return game;
	}

	public StatusUI getStatusUI() {
		return statusUI;
	}

	/**
	 * Must be set before a loss on non-desktop platforms, because lost() adds and notifies the
	 * status UI directly.
	 */
	public void setStatusUI(StatusUI statusUI) {
		this.statusUI = statusUI;
	}

	public void showShop() {
		// On desktop this call does nothing.
		if (!game.isDesktop()) {
			ShopUI.getInstance().show(ui);
		}
	}
}
