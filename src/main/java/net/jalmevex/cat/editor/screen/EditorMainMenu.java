/*
 * Builds the editor's start screen as a scene2d Stage that lists the level JSON files under
 * scripts/level and offers buttons to create a new level, load the selected one, repair the listed
 * levels, or exit. Each show rebuilds the whole stage and disposes the previous one, while hide
 * only clears it and detaches input. The skin and atlas are static, are created when the class is
 * first initialised, and are shared with EditorScreen through its static import, so Gdx.files must
 * already be usable at that point.
 */
package net.jalmevex.cat.editor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.editor.FatCatEditor;

public class EditorMainMenu implements Screen {
	
	private static final String TAG = EditorMainMenu.class.getSimpleName();
	private final FatCatEditor editor;
	private Stage stage;

	public static final String EDITOR_SKIN_PATH = "skins/editor.json";
	/**
	 * Atlas and skin are built once at class initialisation and shared by every screen that
	 * imports EDITOR_SKIN; dispose below releases only the stage, never these.
	 */
	public static TextureAtlas EDITOR_ATLAS = new TextureAtlas("skins/editor.atlas");
	public static Skin EDITOR_SKIN = new Skin(Gdx.files.internal(EDITOR_SKIN_PATH), EDITOR_ATLAS);

	public EditorMainMenu(FatCatEditor editor) {
		this.editor = editor;
	}

	@Override
	public void show() {
		// The stage of an earlier visit is released first.
		if (stage != null) {
			dispose();
		}
		stage = new Stage();
		Label title = new Label("FatCatEditor", EDITOR_SKIN);
		title.setFontScale(3f);
		title.setColor(Color.CYAN);

		final FileHandle dirHandle = Gdx.files.internal("scripts/level");
        final Array<String> items = new Array<String>();
        // Only files whose extension is exactly "json" are kept, by bare name; the sort is
        // lexical, so "level_10.json" comes before "level_2.json".
        for (FileHandle fileHandle : dirHandle.list()) {
	        if (fileHandle.extension().equals("json")) {
		        items.add(fileHandle.name());
            }
        }
		items.sort();

        TextButton newLevel = new TextButton("Create new Level", EDITOR_SKIN);
        newLevel.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
		        // The name comes from the count of listed files: with three JSON files the editor
		        // opens "level_3.json". items is fixed when show runs, so files added later are
		        // not counted until the menu is shown again.
		        editor.showEditor("level_" + items.size + ".json");
	        }
        });

		final SelectBox<String> levelBox = new SelectBox<String>(EDITOR_SKIN);
		levelBox.setItems(items);
		TextButton loadLevel = new TextButton("Load", EDITOR_SKIN);
		loadLevel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Hands over the bare file name chosen in the box, matching the names collected
				// from scripts/level.
				editor.showEditor(levelBox.getSelected());
			}
		});
		TextButton exitButton = new TextButton("Exit", EDITOR_SKIN);
		exitButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.exit();
			}
		});

        TextButton repairButton = new TextButton("Repair", EDITOR_SKIN);
        repairButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
		        // Repair receives the same sorted name list that fills the select box.
		        editor.repairLevels(items);
	        }
        });

		Table table = new Table();
		table.setFillParent(true);
		table.add(title).spaceBottom(30f).row();
		table.add(newLevel).spaceBottom(50f).row();

		Table loadTable = new Table();
		loadTable.add(levelBox);
		loadTable.add(loadLevel);
		table.add(loadTable).spaceBottom(50f).row();

		table.add(repairButton).spaceBottom(50f).row();
		table.add(exitButton).spaceBottom(50f).row();


		stage.addActor(table);
		// Routing input to this stage lets the buttons receive clicks; hide sets the processor
		// back to null.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Only the viewport's screen size is set; its world size and camera are left as they are.
		stage.getViewport().setScreenSize(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * The stage is cleared rather than disposed; show disposes it when it builds a fresh Stage.
	 */
	@Override
	public void hide() {
		stage.clear();
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}
