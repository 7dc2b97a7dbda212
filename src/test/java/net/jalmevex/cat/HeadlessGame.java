package net.jalmevex.cat;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.utils.Array;

import java.io.File;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.jalmevex.cat.desktop.DesktopStore;
import net.jalmevex.cat.desktop.DesktopTrackingManager;
import net.jalmevex.cat.desktop.DesktopVideoAdsManager;
import net.jalmevex.cat.editor.FatCatEditor;

/**
 * Runs the game as the desktop launcher joins it, on libGDX's headless backend with a stand-in
 * for GL and a 1280x720 screen. Input goes to the processor the game sets, as a player's would.
 */
public class HeadlessGame {

	public final FatFlatCat game;
	public final DesktopStore store = new DesktopStore();
	/**
	 * A spy keeps the real behaviour while letting tests check its calls.
	 */
	public final DesktopVideoAdsManager ads = org.mockito.Mockito.spy(new DesktopVideoAdsManager());
	/** Every music and sound file the game opened, and the ones it played. */
	public final List<String> played = new CopyOnWriteArrayList<>();

	/** The window, as the game sees it; a switch to full screen makes it 1920x1080. */
	public Graphics window;
	/**
	 * These are read by the graphics mock on the game's thread, and a test may change them at any
	 * time.
	 */
	public volatile int width = 1280;
	public volatile int height = 720;
	/** Whether the game asked to end. */
	public volatile boolean exited;

	private volatile InputProcessor inputProcessor;
	/**
	 * Written only by the game's thread after each frame; volatile, so the test thread never reads
	 * a torn long.
	 */
	private volatile long frames;
	/** What ended the game's thread, if anything did. */
	private volatile Throwable crash;

	/** Starts the game on a fresh profile and waits until its assets are loaded. */
	public static HeadlessGame start() {
		return start(new DesktopTrackingManager(true));
	}

	public static HeadlessGame start(net.jalmevex.cat.profile.tracking.TrackingManager trackingManager) {
		return start(trackingManager, true);
	}

	private static HeadlessGame start(net.jalmevex.cat.profile.tracking.TrackingManager trackingManager, boolean launch) {
		// A fresh profile: the save, the user data and the preferences under the home folder are
		// all removed.
		new File("default.sav").delete();
		deleteAll(new File("userdata"));
		deleteAll(new File(System.getProperty("user.home"), ".prefs"));
		// With launch false, only the files are wiped.
		return launch ? new HeadlessGame(trackingManager) : null;
	}

	/**
	 * Starts the game on a save (or none) and preferences, as left by an earlier run of the same
	 * version.
	 */
	public static HeadlessGame restart(String save, java.util.Properties preferences,
			net.jalmevex.cat.profile.tracking.TrackingManager trackingManager) throws java.io.IOException {
		start(null, false);
		if (save != null) {
			java.nio.file.Files.writeString(new File("default.sav").toPath(), save);
		}
		// This is the file the game opens as its "fatflatcat" preferences, in the XML properties
		// form that libGDX preferences read.
		File prefs = new File(System.getProperty("user.home"), ".prefs/fatflatcat");
		prefs.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(prefs)) {
			preferences.storeToXML(out, null);
		}
		return new HeadlessGame(trackingManager);
	}

	private HeadlessGame(net.jalmevex.cat.profile.tracking.TrackingManager trackingManager) {
		game = new FatFlatCat(trackingManager, ads, store);
		launch(game);
		// This throws after 30 s, or at once if the game crashes while loading.
		await(game::isLoaded);
	}

	/** Runs the level editor as its launcher joins it, once its assets are loaded. */
	public static HeadlessGame editor() {
		start(null, false);
		HeadlessGame editor = new HeadlessGame();
		// The editor is ready once a frame has run and the asset manager reports everything
		// loaded. The && keeps the update off until then, and the update runs on the game's
		// thread.
		editor.await(() -> editor.frames > 0 && editor.call(() -> FatCatEditor.assets.assetManager.update()));
		return editor;
	}

	private HeadlessGame() {
		// There is no FatFlatCat here, so level(), fling() and awaitRest() cannot be used on the
		// editor.
		game = null;
		launch(new FatCatEditor());
	}

	private void launch(ApplicationListener program) {
		new HeadlessApplication(new ApplicationListener() {
			@Override
			public void create() {
				try {
					// The mocks go in first, so the program meets them from its first call.
					standIns();
					program.create();
					// The program lays out for the 1280x720 screen before its first frame.
					program.resize(1280, 720);
				} catch (Throwable t) {
					// Kept so waits on the test thread fail at once with the cause; rethrown so
					// the loop ends.
					crash = t;
					throw t;
				}
			}

			@Override
			public void resize(int width, int height) {
				program.resize(width, height);
			}

			@Override
			public void render() {
				try {
					program.render();
				} catch (Throwable t) {
					crash = t;
					throw t;
				}
				// A frame is counted only once its render has returned.
				frames++;
			}

			@Override
			public void pause() {
				program.pause();
			}

			@Override
			public void resume() {
				program.resume();
			}

			@Override
			public void dispose() {
				program.dispose();
			}
		}, config());
	}

	private static HeadlessApplicationConfiguration config() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Frames follow each other as fast as they can; physics steps a fixed 1/60 s a frame.
		config.updatesPerSecond = 0;
		return config;
	}

	private void standIns() {
		GL20 gl = mock(GL20.class);
		// Shaders compile and link; every other query answers 0.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> {
			int name = i.getArgument(1);
			((IntBuffer) i.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> {
			int name = i.getArgument(1);
			((IntBuffer) i.getArgument(2)).put(0, name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Both are set, as code may use either.
		Gdx.gl = gl;
		Gdx.gl20 = gl;

		Graphics graphics = Gdx.graphics;
		// Every call not answered below goes to the headless graphics.
		Graphics screen = mock(Graphics.class, org.mockito.AdditionalAnswers.delegatesTo(graphics));
		// Asked each time, so a test that changes width or height is seen from the next call. The
		// back buffer matches, so screen and buffer pixels are the same.
		doAnswer(i -> width).when(screen).getWidth();
		doAnswer(i -> height).when(screen).getHeight();
		doAnswer(i -> width).when(screen).getBackBufferWidth();
		doAnswer(i -> height).when(screen).getBackBufferHeight();
		doAnswer(i -> new Graphics.BufferFormat(8, 8, 8, 8, 16, 0, 0, false)).when(screen).getBufferFormat();
		// DisplayMode's constructor is protected, hence the empty subclass.
		doAnswer(i -> new Graphics.DisplayMode(1920, 1080, 60, 24) {
		}).when(screen).getDisplayMode();
		Gdx.graphics = screen;
		window = screen;

		com.badlogic.gdx.Application app = mock(com.badlogic.gdx.Application.class, org.mockito.AdditionalAnswers.delegatesTo(Gdx.app));
		// Code that gets graphics from the app sees the same size.
		doAnswer(i -> screen).when(app).getGraphics();
		// Exit is only recorded; the loop keeps running.
		doAnswer(i -> exited = true).when(app).exit();
		Gdx.app = app;

		Input input = mock(Input.class);
		// This remembers whichever processor the game sets. Every other input query gives
		// Mockito's default of false, 0 or null.
		doAnswer(i -> inputProcessor = i.getArgument(0)).when(input).setInputProcessor(any());
		doAnswer(i -> inputProcessor).when(input).getInputProcessor();
		Gdx.input = input;

		Audio audio = mock(Audio.class);
		// Each file gets its own music, which records "play <path>" when played.
		when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> {
			String path = ((FileHandle) i.getArgument(0)).path();
			Music music = mock(Music.class);
			doAnswer(p -> played.add("play " + path)).when(music).play();
			return music;
		});
		when(audio.newSound(any(FileHandle.class))).thenAnswer(i -> {
			String path = ((FileHandle) i.getArgument(0)).path();
			Sound sound = mock(Sound.class);
			doAnswer(p -> {
				played.add("play " + path);
				return 1L;
			}).when(sound).play(any(Float.class), any(Float.class), any(Float.class));
			return sound;
		});
		Gdx.audio = audio;
	}

	/** Runs code on the game's thread and returns its result. */
	public <T> T call(Supplier<T> code) {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// The code runs at the start of the game's next frame.
		Gdx.app.postRunnable(() -> {
			try {
				result.set(code.get());
			} catch (Throwable t) {
				error.set(t);
			}
			done.countDown();
		});
		try {
			// A dead game thread never counts down, so the wait ends after 20 s with its crash as
			// the cause. A crash also fails a call that did answer.
			if (!done.await(20, TimeUnit.SECONDS) || crash != null) {
				throw new AssertionError("the game thread did not answer", crash);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (error.get() != null) {
			// The code's own error is thrown on the test thread, with it as the cause.
			throw new AssertionError(error.get());
		}
		return result.get();
	}

	public void run(Runnable code) {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Lets the game run for the given number of frames. */
	public void frames(int count) {
		// Counted from now: frames(3) waits for three more renders.
		long target = frames + count;
		await(() -> frames >= target);
	}

	/** Lets the game run for the given seconds of real time. */
	public void seconds(float seconds) {
		// This is real time, so how many frames it covers depends on how fast they run.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		await(() -> System.currentTimeMillis() >= end);
	}

	/** A private field of one of the game's objects. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only one class, so the chain is walked up. A field of a subclass
		// hides one of the same name further up.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Every actor of a type on the stages that get input now. */
	public <T extends Actor> Array<T> actors(Class<T> type) {
		// The actors are walked on the game's thread, where they change.
		return call(() -> {
			Array<T> found = new Array<>();
			for (Stage stage : stages()) {
				collect(stage.getRoot(), type, found);
			}
			return found;
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends Actor> void collect(Actor actor, Class<T> type, Array<T> found) {
		if (type.isInstance(actor)) {
			found.add((T) actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	private Array<Stage> stages() {
		Array<Stage> stages = new Array<>();
		// Only a stage set as the processor, or one directly in a multiplexer, is searched.
		if (inputProcessor instanceof Stage) {
			stages.add((Stage) inputProcessor);
		} else if (inputProcessor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) inputProcessor).getProcessors()) {
				if (p instanceof Stage) {
					stages.add((Stage) p);
				}
			}
		}
		return stages;
	}

	/** The level being played. */
	public net.jalmevex.cat.map.Map level() {
		Object screen = game.getScreenType(FatFlatCat.ScreenType.GameScreen);
		return HeadlessGame.<net.jalmevex.cat.map.MapManager>field(screen, "mapManager").getCurrentMap();
	}

	/** Presses on the player cat and pulls it back by the given world units before letting go. */
	public void fling(float pullX, float pullY) {
		Vector2 from = call(() -> {
			com.badlogic.gdx.graphics.OrthographicCamera camera = field(game.getScreenType(FatFlatCat.ScreenType.GameScreen), "camera");
			com.badlogic.gdx.math.Vector3 at = camera.project(new com.badlogic.gdx.math.Vector3(level().getPlayer().getPhysicComponent().getPosition(), 0));
			// Projected y counts up from the bottom, while touches count down from the top.
			return new Vector2(at.x, height - at.y);
		});
		// This is the number of pixels per world unit, across a window that shows the viewport
		// width plus the camera offset.
		float unit = width / (net.jalmevex.cat.screen.GameScreen.VIEWPORT.viewportWidth + net.jalmevex.cat.screen.GameScreen.CAMERA_OFFSET_WIDTH);
		// The pointer ends pullX units left of the cat and pullY units below it.
		drag(from, new Vector2(from.x - pullX * unit, from.y + pullY * unit));
	}

	/** Waits until every cat and thing of the level has come to rest. */
	public void awaitRest() {
		await(() -> call(() -> {
			for (net.jalmevex.cat.entity.Cat cat : level().getEntities()) {
				// An entity is at rest once it is finished or strictly idle.
				if (!cat.isFinished() && !cat.isStrictIdle()) {
					return false;
				}
			}
			return true;
		}));
	}

	/** Presses at one screen point, drags in steps to another and lets go. */
	public void drag(Vector2 from, Vector2 to) {
		// The press gets a frame to itself before the moves.
		run(() -> inputProcessor.touchDown((int) from.x, (int) from.y, 0, Input.Buttons.LEFT));
		frames(1);
		for (int step = 1; step <= 10; step++) {
			Vector2 at = from.cpy().lerp(to, step / 10f);
			run(() -> inputProcessor.touchDragged((int) at.x, (int) at.y, 0));
			frames(1);
		}
		run(() -> inputProcessor.touchUp((int) to.x, (int) to.y, 0, Input.Buttons.LEFT));
		frames(2);
	}

	public void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		// The condition is checked on the test thread; one that reads game objects must go through
		// call().
		while (!condition.getAsBoolean()) {
			// A crash is checked before the time, so it reports its cause.
			if (crash != null) {
				throw new AssertionError("the game crashed", crash);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public InputProcessor input() {
		return inputProcessor;
	}

	/** The visible buttons of the input stage whose style is registered under the given name. */
	public Array<Button> buttons(String style) {
		return call(() -> {
			Array<Button> found = new Array<>();
			for (Stage stage : stages()) {
				collect(stage.getRoot(), style, found);
			}
			return found;
		});
	}

	/** The button of a style that is drawn last, on top of the others. */
	public Button button(String style) {
		Array<Button> found = buttons(style);
		if (found.isEmpty()) {
			throw new AssertionError("no button " + style);
		}
		// Buttons are found in drawing order, so the last one is drawn on top.
		return found.peek();
	}

	private void collect(Actor actor, String style, Array<Button> found) {
		// A hidden actor hides everything in it.
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Button && style.equals(styleName((Button) actor))) {
			found.add((Button) actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, style, found);
			}
		}
	}

	private static String styleName(Button button) {
		// The interface skin is asked first, then the main one. A style in neither has no name.
		for (String skin : new String[] {"skins/interface.json", "skins/main.json"}) {
			Object style = button instanceof ImageButton ? ((ImageButton) button).getStyle()
					: button instanceof ImageTextButton ? ((ImageTextButton) button).getStyle() : button.getStyle();
			String name = FatFlatCat.assets.getSkin(skin).find(style);
			if (name != null) {
				return name;
			}
		}
		return null;
	}

	/**
	 * Presses and releases the pointer on an actor, on the first point of it (from its middle out)
	 * that a touch there reaches; a dialog hides what sticks out of it.
	 */
	public void click(Actor actor) {
		run(() -> {
			Stage stage = actor.getStage();
			if (stage == null) {
				throw new AssertionError("not on a stage: " + actor);
			}
			Vector2 point = null;
			// Step 0 tries the middle. Step k tries the four points 0.1·k off it on each axis, up
			// to 0.1 and 0.9 at step 4; step 2 tries (0.3, 0.3), (0.3, 0.7), (0.7, 0.3) and (0.7,
			// 0.7).
			for (int step = 0; step < 5 && point == null; step++) {
				for (float fx : new float[] {0.5f - step * 0.1f, 0.5f + step * 0.1f}) {
					for (float fy : new float[] {0.5f - step * 0.1f, 0.5f + step * 0.1f}) {
						Vector2 at = stage.stageToScreenCoordinates(
								actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy)));
						// Touches arrive as whole pixels, so the check uses the same truncated
						// point.
						at.set((int) at.x, (int) at.y);
						// The point as the stage reads the whole pixel touched there.
						Vector2 touched = stage.screenToStageCoordinates(at.cpy());
						Actor hit = stage.hit(touched.x, touched.y, true);
						// The first point whose hit is the actor or something inside it is kept.
						if (point == null && hit != null && hit.isDescendantOf(actor)) {
							point = at;
						}
					}
				}
			}
			if (point == null) {
				throw new AssertionError("nothing of it can be touched: " + actor);
			}
			// Both events go straight to the game's processor, on the same point in the same
			// frame.
			inputProcessor.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			inputProcessor.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
		// Two frames run for whatever the click starts.
		frames(2);
	}

	/**
	 * Clicks the middle of an actor where a stage that fills the window draws it, whatever size
	 * the stage believes the window has.
	 */
	public void clickAsDrawn(Actor actor) {
		run(() -> {
			Stage stage = actor.getStage();
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			com.badlogic.gdx.Graphics graphics = Gdx.graphics;
			// The point is projected onto the whole window, not the stage's own viewport.
			com.badlogic.gdx.math.Vector3 projected = stage.getCamera().project(new com.badlogic.gdx.math.Vector3(point, 0), 0, 0,
					graphics.getWidth(), graphics.getHeight());
			int x = (int) projected.x;
			// Screen y counts down from the top.
			int y = graphics.getHeight() - (int) projected.y;
			inputProcessor.touchDown(x, y, 0, Input.Buttons.LEFT);
			inputProcessor.touchUp(x, y, 0, Input.Buttons.LEFT);
		});
		frames(2);
	}

	public void click(String style) {
		click(button(style));
	}

	private static void deleteAll(File file) {
		// listFiles gives null for a plain or missing file. Children go first, as a folder must be
		// empty to be deleted; a failed delete is ignored.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}
}
