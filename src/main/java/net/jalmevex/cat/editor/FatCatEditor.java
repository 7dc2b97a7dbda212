/*
 * Runs the level editor as a libGDX Game. create loads assets through MyAssetManager, keeps it in
 * a static field, and starts on the menu screen. showEditor reads a level JSON into a MapConfig,
 * or passes null when the file is absent, and hands it to the editor screen. repairLevels goes
 * through a list of level names on a background thread and posts a load and then a save for each
 * one to the render thread. render draws the screens only after the asset manager reports that
 * loading is done.
 */
package net.jalmevex.cat.editor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.Locale;

import net.jalmevex.cat.MyAssetManager;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.data.MyAssetData;
import net.jalmevex.cat.editor.screen.EditorMainMenu;
import net.jalmevex.cat.editor.screen.EditorScreen;

public class FatCatEditor extends Game {

	private static final String TAG = FatCatEditor.class.getSimpleName();
	public static MyAssetManager assets;
	private EditorMainMenu menuScreen;
	private EditorScreen editorScreen;

	@Override
	public void create () {
		MyAssetManager manager = new MyAssetManager(Locale.getDefault().getLanguage());
		manager.init(new AssetManager(), new MyAssetData());
		assets = manager;

		menuScreen = new EditorMainMenu(this);
		editorScreen = new EditorScreen(this);

		setScreen(menuScreen);
	}

	public void repairLevels(final Array<String> items){

		// The background thread only sleeps and posts work, so all screen changes run on the
		// render thread, and the 200 ms pauses spread each load and save across frames.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final String item : items) {



					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {

							FatCatEditor.this.showEditor(item);
						}
					});

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							editorScreen.save();
						}
					});

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}).start();

	}

	public void showEditor(String file) {
		setScreen(editorScreen);

		// The folder prefix is added here, so callers pass a name relative to scripts/level, and
		// load receives the full path.
		file = "scripts/level/"+file;
		MapConfig config = null;

		if(Gdx.files.internal(file).exists()) {
			Json json = new Json();
			config = json.fromJson(MapConfig.class, Gdx.files.internal(file));
		}

		editorScreen.load(file, config);
	}

	public void showMenu(){
		setScreen(menuScreen);
	}

	@Override
	public void render () {
		Gdx.gl20.glClearColor(0, 0, 0, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// update keeps loading queued assets and returns true once all are done, so no screen
		// renders while loading is in progress.
		if(assets.assetManager.update())
			super.render();
	}
	@Override
	public void dispose() {
		super.dispose();
		// Game.dispose only hides the current screen, so it is disposed here as well.
		this.screen.dispose();
	}
}
