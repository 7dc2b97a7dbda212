/*
 * Builds the level editing screen: an EditorGame area sized from the window height, a scrollable
 * toolbox of tools that all share one DragAndDrop whose only registered target is that area,
 * star-time fields, the inspector panel, and Menu and Save buttons. show must run before load or
 * save, because both use the fields and editing area it creates. load records the level's file
 * name and copies a MapConfig into the fields and the editing area. save reads the fields back
 * into a fresh MapConfig, has the editing area write it to a local file, and returns to the menu.
 */
package net.jalmevex.cat.editor.screen;

import static net.jalmevex.cat.editor.screen.EditorMainMenu.EDITOR_SKIN;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.editor.FatCatEditor;
import net.jalmevex.cat.editor.actor.EditorGame;
import net.jalmevex.cat.editor.actor.EditorInspector;
import net.jalmevex.cat.editor.tool.AquariumTool;
import net.jalmevex.cat.editor.tool.BucketTool;
import net.jalmevex.cat.editor.tool.CartonTool;
import net.jalmevex.cat.editor.tool.CatTool;
import net.jalmevex.cat.editor.tool.DestroyableTool;
import net.jalmevex.cat.editor.tool.DogTool;
import net.jalmevex.cat.editor.tool.FanTool;
import net.jalmevex.cat.editor.tool.ObjectTool;
import net.jalmevex.cat.editor.tool.StartTool;

public class EditorScreen implements Screen {

	private static final String TAG = EditorScreen.class.getSimpleName();

	private DragAndDrop dragAndDrop;
	private Stage stage;

	private EditorInspector inspector;

	private EditorGame editorGame;

	private TextField timeField;
    private TextField twostarsField;
    private TextField threestarsField;

	private final FatCatEditor editor;
	private String mapFile;

	public EditorScreen(FatCatEditor editor) {
		this.editor = editor;
	}

	@Override
	public void show() {

		// The editing area is 60% of the window height and 1.74 times as wide: a 720-pixel-high
		// window gives 432 by about 751.7.
		float height = Gdx.graphics.getHeight() * 0.6f;
		float width = height * 1.74f;


		// A new inspector and DragAndDrop are made on every show, so this visit's tools and drop
		// target register with fresh instances.
		inspector = new EditorInspector();

		dragAndDrop = new DragAndDrop();

		// The stage and editing area of an earlier visit are released first.
		if (stage != null) {
			// dispose also releases the old editorGame, so it has to run before editorGame is
			// replaced below.
			dispose();
		}
		stage = new Stage();

		// editing area that receives the dropped tools
		editorGame = new EditorGame();
		// The area is linked to the same inspector whose group sits in the bottom row of the
		// layout.
		editorGame.registerInspector(inspector);
		editorGame.setSize(width, height);

		final CatTool catTool = new CatTool(dragAndDrop);
		final DogTool dogTool = new DogTool(dragAndDrop);

		final StartTool startTool = new StartTool(dragAndDrop);

        // level settings
        final Label timeFieldLabel = new Label("1 Star:", EDITOR_SKIN);
        final Label twostarsLabel = new Label("2 Star:", EDITOR_SKIN);
        final Label threestarsLabel = new Label("3 Star:", EDITOR_SKIN);

        // The one-star field starts at "30"; the two- and three-star fields start empty, which
        // save treats as unset.
        timeField = new TextField("30", EDITOR_SKIN);
        twostarsField = new TextField("", EDITOR_SKIN);
        threestarsField = new TextField("", EDITOR_SKIN);

		Table general = new Table();
        general.add(timeFieldLabel);
        general.add(timeField);
		general.row();
        general.add(twostarsLabel);
        general.add(twostarsField);
		general.row();
        general.add(threestarsLabel);
        general.add(threestarsField);
		general.row();

        // furniture
		final ObjectTool objectTool = new ObjectTool(dragAndDrop, "couch");
		final ObjectTool seatTool = new ObjectTool(dragAndDrop, "seat");

		final ObjectTool tableOneTool = new ObjectTool(dragAndDrop, "table");
		final ObjectTool tableTwoTool = new ObjectTool(dragAndDrop, "table2");
		final ObjectTool tableThreeTool = new ObjectTool(dragAndDrop, "table3");

		final ObjectTool cupBoardOneTool = new ObjectTool(dragAndDrop, "cupboard");
		final ObjectTool cupBoardTwoTool = new ObjectTool(dragAndDrop, "cupboard2");
		final ObjectTool cupBoardThreeTool = new ObjectTool(dragAndDrop, "cupboard3");
		final ObjectTool cupBoardFourTool = new ObjectTool(dragAndDrop, "cupboard4");
		final ObjectTool cupBoardFiveTool = new ObjectTool(dragAndDrop, "cupboard5");

		final ObjectTool stoolTool = new ObjectTool(dragAndDrop, "stool");
		final ObjectTool flatscreenTool = new ObjectTool(dragAndDrop, "flatscreen");
        
        final ObjectTool cupBoard1x3a = new ObjectTool(dragAndDrop, "cupboard1x3a");
        final ObjectTool cupBoard1x3b = new ObjectTool(dragAndDrop, "cupboard1x3b");
        final ObjectTool cupBoard1x3c = new ObjectTool(dragAndDrop, "cupboard1x3c");
        final ObjectTool cupBoard1x3d = new ObjectTool(dragAndDrop, "cupboard1x3d");

        final ObjectTool cupBoardSmall2a = new ObjectTool(dragAndDrop, "cupboard_small2a");
        final ObjectTool cupBoardSmall2b = new ObjectTool(dragAndDrop, "cupboard_small2b");
        final ObjectTool cupBoardSmall2c = new ObjectTool(dragAndDrop, "cupboard_small2c");
        final ObjectTool cupBoardSmall3a = new ObjectTool(dragAndDrop, "cupboard_small3a");
        final ObjectTool cupBoardSmall3b = new ObjectTool(dragAndDrop, "cupboard_small3b");
        final ObjectTool cupBoardSmall3c = new ObjectTool(dragAndDrop, "cupboard_small3c");

        final BucketTool bucketTool = new BucketTool(dragAndDrop);
        final AquariumTool aquariumTool = new AquariumTool(dragAndDrop);

        final DestroyableTool destroyableTool = new DestroyableTool(dragAndDrop, "flower_state0", 3);  // basic template
        final CartonTool cartonTool = new CartonTool(dragAndDrop);
		final FanTool fanTool = new FanTool(dragAndDrop);

		// Registered after all tools exist; the editing area is the only drop target on this
		// DragAndDrop, so every tool above can be dropped only there.
		dragAndDrop.addTarget(editorGame.getDragTarget());

		TextButton menuButton = new TextButton("Menu", EDITOR_SKIN);
		menuButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				editor.showMenu();
			}
		});

		TextButton saveButton = new TextButton("Save", EDITOR_SKIN);
		saveButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// save writes the level and then switches back to the menu itself.
				save();
			}
		});

		Table table = new Table();
		table.setSkin(EDITOR_SKIN);
		table.setFillParent(true);
		// No row() follows this cell, so the first row holds the editing area across three columns
		// and the toolbox pane as a fourth; the four cells of the bottom row line up beneath them.
		table.add(editorGame).colspan(3).size(width, height);
		Table toolbox = new Table();
		// Tools are stacked one per row, 10 pixels apart, in this order from top to bottom.
		toolbox.add(startTool.getActor()).spaceBottom(10f).row();
		toolbox.add(catTool.getActor()).spaceBottom(10f).row();
		toolbox.add(dogTool.getActor()).spaceBottom(10f).row();
		toolbox.add(objectTool.getActor()).spaceBottom(10f).row();
		toolbox.add(seatTool.getActor()).spaceBottom(10f).row();
		toolbox.add(tableOneTool.getActor()).spaceBottom(10f).row();
		toolbox.add(tableTwoTool.getActor()).spaceBottom(10f).row();
		toolbox.add(tableThreeTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cupBoardOneTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cupBoardTwoTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cupBoardThreeTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cupBoardFourTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cupBoardFiveTool.getActor()).spaceBottom(10f).row();
		toolbox.add(stoolTool.getActor()).spaceBottom(10f).row();
		toolbox.add(flatscreenTool.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoard1x3a.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoard1x3b.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoard1x3c.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoard1x3d.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall2a.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall2b.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall2c.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall3a.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall3b.getActor()).spaceBottom(10f).row();
        toolbox.add(cupBoardSmall3c.getActor()).spaceBottom(10f).row();
        toolbox.add(bucketTool.getActor()).spaceBottom(10f).row();
        toolbox.add(aquariumTool.getActor()).spaceBottom(10f).row();
        toolbox.add(destroyableTool.getActor()).spaceBottom(10f).row();
		toolbox.add(cartonTool.getActor()).spaceBottom(10f).row();
		toolbox.add(fanTool.getActor()).spaceBottom(10f).row();

		ScrollPane pane = new ScrollPane(toolbox, EDITOR_SKIN);
		table.add(pane).fill().expandX().row();

		table.add(menuButton).expandY().padLeft(10f);
		table.add(general).expandX();
		// The inspector's cell has a fixed height of 150 pixels while its width expands.
		table.add(inspector.getGroup()).expandX().height(150f);
		table.add(saveButton).expandY();

		stage.addActor(table);
		Gdx.input.setInputProcessor(stage);
	}

	public void save() {
		// A new MapConfig is built on every save, so any value not set below comes from its
		// defaults, not from the config passed to load.
		MapConfig config = new MapConfig();

        Integer onestartime = null;
        Integer twostartime = null;
        Integer threestartime = null;

        // unparsable fields stay null
        try {
            // Integer.valueOf accepts an optional sign, so "-5" parses, but " 30" with a leading
            // space throws and leaves the value unset.
            onestartime = Integer.valueOf(timeField.getText());
        } catch (NumberFormatException e) {

        }
        try {
            twostartime = Integer.valueOf(twostarsField.getText());
        } catch (NumberFormatException e) {

        }
        try {
            threestartime = Integer.valueOf(threestarsField.getText());
        } catch (NumberFormatException e) {

        }

        // A field left empty or holding a non-integer, such as the default empty 2 and 3 star
        // fields, keeps MapConfig's default.
        if (onestartime != null) config.setTime(onestartime);
        if (twostartime != null) config.setTwoStarTime(twostartime);
        if (threestartime != null) config.setThreeStarTime(threestartime);
		// The file is mapFile resolved as a local path, so load must have set mapFile first; the
		// menu is shown only after editorGame.save returns.
		editorGame.save(getFileHandle(), config);
        editor.showMenu();
	}

	public void load(String level, MapConfig config) {
        // mapFile is stored even when config is null, so a level opened without a config is still
        // saved under this name with the fields at their defaults.
        mapFile = level;
		if (config != null) {
			timeField.setText(String.valueOf(config.getTime()));

            // Values are written as plain decimal text, so save parses them back unchanged.
            twostarsField.setText(String.valueOf(config.getTwoStarTime()));
            threestarsField.setText(String.valueOf(config.getThreeStarTime()));

			editorGame.load(config);
		}
	}

	private FileHandle getFileHandle() {
		// Saves go to local storage, whereas the menu lists internal files under scripts/level.
		return Gdx.files.local(mapFile);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}

	/**
	 * Nothing reacts to resizing: the stage keeps its viewport and the editing area keeps the size
	 * computed in show.
	 */
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		// Only the stage is cleared; editorGame stays alive until dispose, which the next show
		// calls.
		stage.clear();
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		stage.dispose();
		// The editing area is released with its own dispose call in addition to the stage's.
		editorGame.dispose();
	}
}
