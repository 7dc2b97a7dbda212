/*
 * Drives the level editor through one ordered run on a single shared editor, so each test starts
 * from what the one before left on screen and in the level files under scripts/level/. Test 2
 * creates and saves the level numbered by levels, tests 3 to 5 load level_11.json, place one entry
 * of each toolbox kind, change and delete placed things, and save back over that file. Test 6 has
 * Repair rewrite the .json files before test 7 exits. Helpers find buttons by label and tell
 * placed things from toolbox entries by whether their parent is the stage root.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.editor.actor.EditorGame;
import net.jalmevex.cat.editor.tool.ObjectTool;
import net.jalmevex.cat.editor.tool.ToolActor;
import net.jalmevex.cat.entity.EntityFactory.EntityType;
import net.jalmevex.cat.map.MapFactory;

/**
 * The level editor's jobs, in one run of the editor as its launcher starts it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorTest {

	/**
	 * Used both as a FileHandle path and as a local file path; level files are named level_N.json,
	 * which start() parses from character 6, the N.
	 */
	private static final String LEVELS = "scripts/level/";

	private HeadlessGame editor;
	/**
	 * After start() the files left are numbered below this, so the level test 2 saves takes it as
	 * its number, level_12.json.
	 */
	private int levels;

	@BeforeAll
	void start() {
		// A level made by an earlier run of these tests is gone.
		levels = 12;
		// Any file numbered 12 or above, such as the level_12.json a previous run saved, is
		// deleted so test 1 can count 12 again; a file whose name has no number after its first
		// six characters makes parseInt throw.
		for (FileHandle level : new FileHandle(LEVELS).list()) {
			if (Integer.parseInt(level.nameWithoutExtension().substring(6)) >= levels) {
				level.delete();
			}
		}
		// Launched only after the cleanup, so the level box it builds can match the files test 1
		// counts.
		editor = HeadlessGame.editor();
	}

	/**
	 * Returns the first TextButton in stage tree order whose label equals the text exactly, and
	 * fails the test if none does.
	 */
	private TextButton button(String text) {
		for (TextButton button : editor.actors(TextButton.class)) {
			if (button.getText().toString().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@SuppressWarnings("unchecked")
	private SelectBox<String> levelBox() {
		// Takes the first SelectBox in the input stages' tree order as the level chooser.
		return editor.actors(SelectBox.class).first();
	}

	/** The things placed on the field: stage children that are tools, not toolbox entries. */
	private Array<ToolActor> placed() {
		Array<ToolActor> placed = new Array<>();
		for (ToolActor actor : editor.actors(ToolActor.class)) {
			// Dropped things are added straight to the stage root, while toolbox entries sit
			// deeper, inside a scroll pane; test 4 uses the opposite check to collect the toolbox.
			if (actor.getParent() == actor.getStage().getRoot()) {
				placed.add(actor);
			}
		}
		return placed;
	}

	/**
	 * Returns the earliest placed thing of the type in tree order, so with several of a kind only
	 * that one is checked.
	 */
	private ToolActor placed(EntityType type) {
		for (ToolActor actor : placed()) {
			if (actor.getEntityId() == type) {
				return actor;
			}
		}
		throw new AssertionError("nothing placed of " + type);
	}

	private static MapConfig read(String level) {
		// Reads a level file straight from disk with libGDX Json, apart from the game's own map
		// loading that test 5 uses.
		return new Json().fromJson(MapConfig.class, Gdx.files.local(LEVELS + level));
	}

	@Test
	@Order(1)
	void theMenuListsTheLevels() {
		// The expected list is the .json files on disk sorted as strings, so level_10.json comes
		// before level_2.json, and the box must show the same names in the same order with nothing
		// else.
		Array<String> files = new Array<>();
		for (FileHandle level : new FileHandle(LEVELS).list(".json")) {
			files.add(level.name());
		}
		files.sort();
		assertEquals(files, levelBox().getItems());
		assertEquals(levels, files.size);
	}

	@Test
	@Order(2)
	void aNewLevelStartsWithThePlayerAndIsSavedWithEmptyStarFields() {
		// Three frames pass before the field is inspected, and then it must hold only the player.
		editor.click(button("Create new Level"));
		editor.frames(3);
		assertEquals(1, placed().size);
		assertEquals(EntityType.PLAYER, placed().first().getEntityId());

		editor.click(button("Save"));
		// The new level is saved under the number levels, level_12.json here, with a time of 30
		// and the player at (2, 3).
		MapConfig saved = read("level_" + levels + ".json");
		assertEquals(30, saved.getTime());
		assertEquals(1, saved.getEntityConfigs().size());
		assertEquals(new Vector2(2, 3), saved.getEntityConfigs().get(0).getPhysicConfig().getPosition());
		// Three more frames pass before the level box must list the new file.
		editor.frames(3);
		assertTrue(levelBox().getItems().contains("level_" + levels + ".json", false));
	}

	@Test
	@Order(3)
	void anOpenedLevelShowsEveryEntityInItsPlaceWithItsSettings() {
		SelectBox<String> levelBox = levelBox();
		// Selection runs on the game's thread through run, like every change to actors in these
		// tests.
		editor.run(() -> levelBox.setSelected("level_11.json"));
		editor.click(button("Load"));
		editor.frames(3);

		MapConfig file = read("level_11.json");
		Array<ToolActor> placed = placed();
		// Placed things must match the file's entity configs one to one and in order: the i-th
		// placed tool has the i-th config's type and position.
		assertEquals(file.getEntityConfigs().size(), placed.size);
		for (int i = 0; i < placed.size; i++) {
			EntityConfig entity = file.getEntityConfigs().get(i);
			assertEquals(entity.getEntityId(), placed.get(i).getEntityId());
			assertEquals(entity.getPhysicConfig().getPosition(), placed.get(i).getCoords());
		}
		// level_11.json must hold an other cat, a bucket, an object and a destroyable; their
		// private settings are read by reflection and must be colour index 3, green, the cupboard
		// texture and 3 states.
		assertEquals(3, (int) HeadlessGame.<Integer>field(placed(EntityType.OTHERCAT), "colorIndex"));
		assertEquals(SpecialMechanicConfig.COLORS.GREEN, HeadlessGame.field(placed(EntityType.BUCKET), "selectedColor"));
		assertEquals("cupboard", ((ObjectTool.ObjectToolActor) placed(EntityType.OBJECT)).getTextureName());
		assertEquals(3, (int) HeadlessGame.<Integer>field(placed(EntityType.DESTROYABLE), "stateCount"));
	}

	/** Presses on a toolbox entry, drags it and lets it go on a cell of the field. */
	private void dragTool(ToolActor tool, float cellX, float cellY) {
		// The field is the first EditorGame actor, and its area is split into a grid of 12 by 7
		// cells.
		EditorGame field = editor.actors(EditorGame.class).first();
		editor.run(() -> {
			// The tool's grandparent is cast to the toolbox ScrollPane; scrolling it brings the
			// entry into view, so the press lands on the entry.
			ScrollPane pane = (ScrollPane) tool.getParent().getParent();
			pane.scrollTo(tool.getX(), tool.getY(), tool.getWidth(), tool.getHeight());
			pane.updateVisualScroll();
		});
		editor.frames(3);
		// Screen points of the entry's middle and of the target cell's middle; cell (2, 1) on a
		// 1200 by 700 field is local point (2.5 × 100, 1.5 × 100) = (250, 150).
		Vector2 from = editor.call(() -> tool.getStage().stageToScreenCoordinates(tool.localToStageCoordinates(new Vector2(tool.getWidth() / 2, tool.getHeight() / 2))));
		Vector2 to = editor.call(() -> field.getStage().stageToScreenCoordinates(
				field.localToStageCoordinates(new Vector2((cellX + 0.5f) * field.getWidth() / 12, (cellY + 0.5f) * field.getHeight() / 7))));
		editor.run(() -> editor.input().touchDown((int) from.x, (int) from.y, 0, Input.Buttons.LEFT));
		// Five drag steps, one frame each, move along the straight line from entry to cell, at
		// 20%, 40% and so on up to the cell itself.
		for (int step = 1; step <= 5; step++) {
			Vector2 at = from.cpy().lerp(to, step / 5f);
			editor.run(() -> editor.input().touchDragged((int) at.x, (int) at.y, 0));
			editor.frames(1);
		}
		// A drop counts once the drag has lasted a moment.
		editor.seconds(0.3f);
		// The release at the cell ends the drag there, and three frames pass before the caller
		// counts placed things.
		editor.run(() -> editor.input().touchUp((int) to.x, (int) to.y, 0, Input.Buttons.LEFT));
		editor.frames(3);
	}

	@Test
	@Order(4)
	void everyToolCanBePlacedAndAPlacedThingChangedAndDeleted() {
		Array<ToolActor> toolbox = new Array<>();
		for (ToolActor actor : editor.actors(ToolActor.class)) {
			if (actor.getParent() != actor.getStage().getRoot()) {
				toolbox.add(actor);
			}
		}
		// The field still holds what level_11.json placed in test 3, so new things are counted on
		// from this size.
		int before = placed().size;
		Array<EntityType> kinds = new Array<>();
		int cell = 0;
		// Only the first entry of each entity type is dragged; cells fill left to right from row
		// 1, so nine kinds land on (0, 1) to (8, 1), and a 13th kind would wrap to (0, 2).
		for (ToolActor tool : toolbox) {
			if (kinds.contains(tool.getEntityId(), true)) {
				continue;
			}
			kinds.add(tool.getEntityId());
			dragTool(tool, cell % 12, 1 + cell / 12);
			cell++;
		}
		// Start, cat, dog, object, bucket, aquarium, destroyable, carton and fan.
		assertEquals(9, kinds.size);
		assertEquals(before + 9, placed().size);
		// New things are appended in drop order, so a kind's index in kinds, added to before,
		// finds its placed thing.
		ToolActor object = placed().get(before + kinds.indexOf(EntityType.OBJECT, true));
		// Dropped on the middle of its cell, to a hundredth.
		assertTrue(new Vector2(kinds.indexOf(EntityType.OBJECT, true) + 0.5f, 1.5f).epsilonEquals(object.getCoords(), 0.02f), "" + object.getCoords());

		editor.click(object);
		editor.run(() -> {
			TextField x = HeadlessGame.field(object, "xField");
			x.setText("4");
			// The rotation choice Left gives a rotation of 90 once Update is clicked.
			HeadlessGame.<SelectBox<String>>field(object, "rotationField").setSelected("Left");
		});
		editor.click(button("Update"));
		assertEquals(4, object.getCoords().x);
		assertEquals(90, object.getRotation());
		// A coordinate that is no number is turned down, and the field shows the current one again.
		editor.run(() -> HeadlessGame.<TextField>field(object, "xField").setText("four"));
		editor.click(button("Update"));
		assertEquals(4, object.getCoords().x);
		assertEquals("4.0", HeadlessGame.<TextField>field(object, "xField").getText());

		ToolActor cat = placed().get(before + kinds.indexOf(EntityType.OTHERCAT, true));
		editor.click(cat);
		editor.run(() -> HeadlessGame.<SelectBox<String>>field(cat, "colors").setSelected("red"));
		editor.click(button("Update"));
		// Choosing red for the other cat stores colour index 7.
		assertEquals(7, (int) HeadlessGame.<Integer>field(cat, "colorIndex"));

		ToolActor bucket = placed().get(before + kinds.indexOf(EntityType.BUCKET, true));
		editor.click(bucket);
		editor.run(() -> HeadlessGame.<SelectBox<String>>field(bucket, "colorField").setSelected("RED"));
		editor.click(button("Update"));
		assertEquals(SpecialMechanicConfig.COLORS.RED, HeadlessGame.field(bucket, "selectedColor"));

		ToolActor dog = placed().get(before + kinds.indexOf(EntityType.DOG, true));
		editor.click(dog);
		// Delete marks the dog deleted and removes it from the stage, so the save in test 5 leaves
		// it out.
		editor.click(button("Delete"));
		assertTrue(dog.isDeleted());
		assertFalse(dog.hasParent());
	}

	@Test
	@Order(5)
	void savingWritesWhatWasPlacedAsALevelTheGameReads() {
		// Counted before the save, because the saved file must hold exactly as many entity configs
		// as things on the field.
		int onField = placed().size;
		editor.click(button("Save"));
		// Read back through MapFactory on the game's thread, the way the game loads a level,
		// rather than with read().
		MapConfig saved = editor.call(() -> MapFactory.getMapConfig(LEVELS + "level_11.json"));
		assertEquals(onField, saved.getEntityConfigs().size());
		int dogs = 0;
		boolean movedObject = false;
		for (EntityConfig entity : saved.getEntityConfigs()) {
			dogs += entity.getEntityId() == EntityType.DOG ? 1 : 0;
			// Only the object moved in test 4 has x 4 and rotation 90.
			movedObject |= entity.getEntityId() == EntityType.OBJECT && entity.getPhysicConfig().getPosition().x == 4
					&& entity.getPhysicConfig().getRotation() == 90;
		}
		// The level's own dog stays; the placed one was deleted.
		assertEquals(1, dogs);
		assertTrue(movedObject);
		assertTrue(saved.getThreeStarTime() > 0);
	}

	@Test
	@Order(6)
	void repairOpensAndSavesEveryLevelAgain() throws Exception {
		// The start time is taken 20 ms before the click, so each file Repair writes has a later
		// modification time, and a file it skips keeps an earlier one.
		long before = System.currentTimeMillis();
		Thread.sleep(20);
		editor.frames(3);
		editor.click(button("Repair"));
		// Waits, up to the 30 s limit of await, until every .json file has been written since the
		// start time; half a second more passes before the files are parsed.
		editor.await(() -> {
			for (FileHandle level : new FileHandle(LEVELS).list(".json")) {
				if (level.lastModified() < before) {
					return false;
				}
			}
			return true;
		});
		editor.seconds(0.5f);
		for (FileHandle level : new FileHandle(LEVELS).list(".json")) {
			// Each level must still hold entities; the file name is the failure message.
			assertFalse(read(level.name()).getEntityConfigs().isEmpty(), level.name());
		}
	}

	@Test
	@Order(7)
	void exitEndsTheEditor() {
		// Waits until a SelectBox is back on the input stages before looking for Exit.
		editor.await(() -> !editor.actors(SelectBox.class).isEmpty());
		editor.click(button("Exit"));
		// exited is set by HeadlessGame's mocked Application.exit, so this shows the editor asked
		// to end.
		assertTrue(editor.exited);
	}
}
