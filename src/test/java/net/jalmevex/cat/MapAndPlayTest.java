/*
 * Drives one headless game along a player's path in a fixed order: main screen to the map,
 * scrolling, a house preview, winning the first level with its tutorial, unlocking the next house,
 * a booster, pausing, losing and retrying, and finally a rating prompt. The tests share one
 * instance and run by @Order, so each one starts on the screen and with the saved state the test
 * before it left behind. Running a test alone or changing the order breaks that chain.
 * HeadlessGame supplies the clicks, drags, flings, time steps and waits, and reflective reads of
 * private fields.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.map.highscore.HighscoreHandler;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.ui.PauseDialog;
import net.jalmevex.cat.ui.ResultWindow;
import net.jalmevex.cat.map.MapFactory;
import net.jalmevex.cat.map.MapRenderer;
import net.jalmevex.cat.map.UI.RatingDialog;
import net.jalmevex.cat.config.MapConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import net.jalmevex.cat.map.Map;
import net.jalmevex.cat.map.UI.BoosterElement;
import net.jalmevex.cat.map.UI.HelpDialog;
import net.jalmevex.cat.map.UI.PreviewDialog;
import net.jalmevex.cat.map.tutorial.TutorialDialog;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.screen.MapScreen;
import net.jalmevex.cat.section.SectionHandler;
import net.jalmevex.cat.section.SectionHouse;
import net.jalmevex.cat.section.SectionPlayer;
import net.jalmevex.cat.ui.AnimatedAnnouncementText;

/**
 * The jobs of the map and of playing a level, one after the other in one game, as a player goes
 * through them.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MapAndPlayTest {

	/**
	 * One started game shared by every test; it is created once in start because the instance
	 * lifecycle is per class.
	 */
	private HeadlessGame play;

	@BeforeAll
	void start() {
		play = HeadlessGame.start();
	}

	private MapScreen mapScreen() {
		// Looks the screen up by its type rather than taking the current one, so test 4 can read
		// the map's scores while the game screen is still showing.
		return (MapScreen) play.game.getScreenType(FatFlatCat.ScreenType.MapScreen);
	}

	private GameScreen gameScreen() {
		return (GameScreen) play.game.getScreenType(FatFlatCat.ScreenType.GameScreen);
	}

	/**
	 * Scans the house actors on stage for the given level and fails the test with an
	 * AssertionError if none has it.
	 */
	private SectionHouse house(int level) {
		for (SectionHouse house : play.actors(SectionHouse.class)) {
			if (house.getLevel() == level) {
				return house;
			}
		}
		throw new AssertionError("no house " + level);
	}

	@Test
	@Order(1)
	void playLeadsToTheMapWithTheCurrentHouseMarkedAndTheOthersLocked() {
		// The first start shows the Facebook hint over the main screen.
		play.click("window-exit-button");
		// Waits a second so the hint has closed before checking that none is left.
		play.seconds(1);
		assertEquals(0, play.actors(net.jalmevex.cat.map.UI.FacebookHintDialog.class).size);
		play.click("play-button");
		play.frames(3);

		assertInstanceOf(MapScreen.class, play.call(play.game::getScreen));
		Array<SectionHouse> houses = play.actors(SectionHouse.class);
		// A fresh profile shows twelve houses, and only level 0 is open: every house with a higher
		// level must be locked.
		assertEquals(12, houses.size);
		for (SectionHouse house : houses) {
			assertEquals(house.getLevel() > 0, house.isLocked(), "house " + house.getLevel());
		}
		SectionPlayer marker = play.actors(SectionPlayer.class).first();
		// The player marker stands 200 units right of house 0, within one unit.
		assertEquals(house(0).getX() + 200, marker.getX(), 1f);
	}

	@Test
	@Order(2)
	void draggingScrollsTheMapWithinItsBounds() {
		// stage and sectionHandler are private in MapScreen, so they are read by reflection.
		Stage map = HeadlessGame.field(mapScreen(), "stage");
		SectionHandler handler = HeadlessGame.field(mapScreen(), "sectionHandler");
		float start = map.getCamera().position.x;

		// Drags start between the houses, since a house takes its own touches.
		play.drag(new Vector2(780, 345), new Vector2(580, 345));
		// Thirty frames let the scroll settle before the camera is read; dragging from right to
		// left moves the camera toward higher x.
		play.frames(30);
		float moved = map.getCamera().position.x;
		assertTrue(moved > start, start + " -> " + moved);

		// Eight long drags overshoot on purpose, so the camera must clamp where its right edge
		// meets handler.getMax(), which puts its centre at max minus half the viewport width.
		for (int i = 0; i < 8; i++) {
			play.drag(new Vector2(780, 345), new Vector2(180, 345));
		}
		play.seconds(1);
		assertEquals(handler.getMax() - map.getCamera().viewportWidth / 2, map.getCamera().position.x, 1f);
		// The last house comes fully into view; the section after it is only peeked into.
		SectionHouse last = house(11);
		assertTrue(last.getX() + last.getWidth() <= map.getCamera().position.x + map.getCamera().viewportWidth / 2);

		// Eight drags the other way clamp the camera centre at handler.getMin().
		for (int i = 0; i < 8; i++) {
			play.drag(new Vector2(780, 345), new Vector2(1180, 345));
		}
		play.seconds(1);
		assertEquals(handler.getMin(), map.getCamera().position.x, 1f);
	}

	/**
	 * Clicks the house and waits half a second for the dialog to appear, then requires exactly one
	 * preview to be open.
	 */
	private PreviewDialog openPreview(int level) {
		play.click(house(level));
		play.seconds(0.5f);
		Array<PreviewDialog> previews = play.actors(PreviewDialog.class);
		assertEquals(1, previews.size);
		return previews.first();
	}

	/**
	 * Reads the text of the owner's private Label field with the given name.
	 */
	private static String text(Object owner, String label) {
		return HeadlessGame.<Label>field(owner, label).getText().toString();
	}

	@Test
	@Order(3)
	void aNewHouseShowsItsPreviewWithTheFirstStarToEarn() {
		PreviewDialog preview = openPreview(0);

		// With no score yet, the middle star only asks for the level to be cleared.
		assertEquals("Clear level!", text(preview, "middleStarTime"));
		// A desktop shows the boosters once the level has a score.
		assertFalse(preview.getBoosterUI().isVisible());

		play.click("window-exit-button");
		play.seconds(0.5f);
		assertEquals(0, play.actors(PreviewDialog.class).size);
	}

	/**
	 * Counts the solved OTHERCAT entities that are not children, reading the level's entities
	 * through play.call.
	 */
	private int othercatsSolved() {
		return play.call(() -> {
			int solved = 0;
			for (Cat cat : play.level().getEntities()) {
				if (cat.getEntityConfig().getEntityId() == EntityFactory.EntityType.OTHERCAT && !cat.isChild() && cat.isSolved()) {
					solved++;
				}
			}
			return solved;
		});
	}

	@Test
	@Order(4)
	void theFirstLevelTeachesFlingingAndCatsOfOneColourDissolveUntilTheLevelIsWon() {
		openPreview(0);
		play.click("play-button");
		play.seconds(0.5f);
		assertInstanceOf(GameScreen.class, play.call(play.game::getScreen));

		// The tutorial comes on the very first level only.
		assertEquals(1, play.actors(TutorialDialog.class).size);
		// Next walks to the last step, whose text wraps inside the picture on no more than two lines.
		play.click("next-button");
		play.click("next-button");
		assertTrue(play.buttons("next-button").isEmpty());
		TutorialDialog tutorial = play.actors(TutorialDialog.class).first();
		for (Label label : play.actors(Label.class)) {
			if (label.getWrap() && label.isDescendantOf(tutorial)) {
				// A wrapped label taller than three line heights would mean it runs past two
				// lines.
				assertTrue(play.call(() -> label.getPrefHeight() < 3 * label.getStyle().font.getLineHeight()));
			}
		}
		play.click("back-button");
		// Back from the last step brings next again, in place of the closing button.
		assertEquals(1, play.buttons("next-button").size);
		assertTrue(play.buttons("forward-button").isEmpty());
		// A second back returns to the first step, which has no back button.
		play.click("back-button");
		assertTrue(play.buttons("back-button").isEmpty());
		// Closing the tutorial stores the tutorial preference as true, which is why test 7 sees no
		// tutorial.
		play.click("window-exit-button");
		assertEquals("true", play.call(() -> FatFlatCat.getPreference("tutorial", "false")));
		// timeLabel shows the turns left, 3 at the start of the first level.
		Label turns = HeadlessGame.field(play.level(), "timeLabel");
		assertEquals("3", turns.getText().toString());

		// One strong fling to the right costs one turn, dissolves two other cats and lifts the
		// score above zero.
		play.fling(3, 0);
		play.awaitRest();
		assertEquals("2", turns.getText().toString());
		assertEquals(2, othercatsSolved());
		HighscoreHandler score = HeadlessGame.field(play.level(), "highscoreHandler");
		assertTrue(score.getScore() > 0);
		// After a second and a half, exactly one announcement text is on stage.
		play.seconds(1.5f);
		assertEquals(1, play.actors(AnimatedAnnouncementText.class).size);

		// Two weaker flings are played until the level is won and the result window appears.
		play.fling(0.5f, 0);
		play.awaitRest();
		play.fling(0.5f, 0);
		play.await(() -> play.actors(ResultWindow.class).size == 1);
		play.seconds(1);

		// The progress is saved on its own thread.
		play.await(() -> play.call(() -> {
			// Reads the local default.sav file as JSON; the wait holds until currentMapNumber is 1
			// and highscores are present.
			ObjectMap<String, Object> saved = new Json().fromJson(ObjectMap.class, Gdx.files.local("default.sav"));
			return Integer.valueOf(1).equals(saved.get("currentMapNumber")) && saved.get("highscores") != null;
		}));
		// The best entry for level 0 must equal the level's score and hold at least one star.
		ScoreEntry best = mapScreen().getSectionManager().getScoreCollection().get(0);
		assertEquals(score.getScore(), best.getScore());
		assertTrue(best.getStars() >= 1);
	}

	@Test
	@Order(5)
	void afterAWinTheNextHouseUnlocksAndItsPreviewOpensWithHelp() {
		// The forward button on the result window leads back to the map.
		play.click("forward-button");
		play.await(() -> play.call(play.game::getScreen) instanceof MapScreen);
		play.await(() -> !house(1).isLocked());
		// The unlocked house opens its own preview; the level has furniture, so it has help.
		play.await(() -> play.actors(PreviewDialog.class).size == 1 && play.buttons("help-button").size == 1);
		play.seconds(0.5f);

		play.click("help-button");
		play.seconds(0.5f);
		assertEquals(1, play.actors(HelpDialog.class).size);
	}

	@Test
	@Order(6)
	void aPlayedHouseShowsItsStarsAndTheNextTargetAndOneOfEachBoosterOnADesktop() {
		// Closes the help dialog and then the preview, leaving only the map on screen.
		play.click("forward-button");
		play.seconds(0.5f);
		play.click("window-exit-button");
		play.seconds(0.5f);

		SectionHouse played = house(0);
		int stars = mapScreen().getSectionManager().getScoreCollection().get(0).getStars();
		// starsFull is a private array of three star images, and exactly the first stars of them
		// are visible; with 2 stars, indexes 0 and 1 show and index 2 is hidden.
		Image[] full = HeadlessGame.field(played, "starsFull");
		for (int i = 0; i < 3; i++) {
			assertEquals(i < stars, full[i].isVisible());
		}
		// The outer stars keep their tilt however often the stars are updated.
		play.run(() -> played.updateStars(stars));
		assertEquals(-7.5f, full[0].getRotation());
		assertEquals(7.5f, full[2].getRotation());

		PreviewDialog preview = openPreview(0);
		MapConfig config = MapFactory.getMapConfig(MapFactory.getPath(0));
		// The next target depends on the stars held. With one star, the left label must show the
		// config's two-star time; with two stars, the right label must show the three-star time.
		// With three stars, nothing is compared.
		String target = stars == 1 ? text(preview, "leftStarTime") : stars == 2 ? text(preview, "rightStarTime") : "";
		assertEquals(stars == 1 ? String.valueOf(config.getTwoStarTime()) : stars == 2 ? String.valueOf(config.getThreeStarTime()) : "", target);
		assertTrue(preview.getBoosterUI().isVisible());
		// Only boosters inside this preview's booster UI are checked, and each must show a count
		// of 1.
		for (BoosterElement booster : play.actors(BoosterElement.class)) {
			if (booster.hasParent() && booster.getParent() == preview.getBoosterUI()) {
				assertEquals(1, (int) HeadlessGame.<Integer>field(booster, "count"));
			}
		}
	}

	@Test
	@Order(7)
	void aBoosterChosenInThePreviewTakesEffectInTheLevel() {
		// Takes the first booster element and clicks it so it is chosen before play starts.
		BoosterElement tuna = play.actors(BoosterElement.class).first();
		play.click(tuna);
		play.click("play-button");
		play.seconds(0.5f);

		assertInstanceOf(GameScreen.class, play.call(play.game::getScreen));
		// No tutorial appears, because the preference was saved in test 4.
		assertEquals(0, play.actors(TutorialDialog.class).size);
		// The chosen booster sets the player's physics radius to Map.BOOSTER_RADIUS.
		assertEquals(Map.BOOSTER_RADIUS, play.call(() -> play.level().getPlayer().getEntityConfig().getPhysicConfig().getRadius()));
	}

	@Test
	@Order(8)
	void pauseHoldsTheLevelUntilItGoesOnOrLeavesForTheMap() {
		// The pause button shows once the level has started.
		play.fling(0.3f, 0);
		play.awaitRest();
		// Pausing sets the renderer's private pause flag.
		play.click("pause-button");
		play.seconds(0.3f);
		assertEquals(1, play.actors(PauseDialog.class).size);
		MapRenderer renderer = gameScreen().getMapRenderer();
		assertTrue(HeadlessGame.<Boolean>field(renderer, "pause"));

		// Going on clears the flag, closes the dialog and leaves an InputMultiplexer as the input
		// processor.
		play.click("forward-button");
		play.seconds(0.3f);
		assertFalse(HeadlessGame.<Boolean>field(renderer, "pause"));
		assertEquals(0, play.actors(PauseDialog.class).size);
		assertTrue(play.input() instanceof com.badlogic.gdx.InputMultiplexer);

		play.click("pause-button");
		play.seconds(0.3f);
		// The back button of the pause dialog leaves for the map.
		play.click("back-button");
		play.await(() -> play.call(play.game::getScreen) instanceof MapScreen);
	}

	@Test
	@Order(9)
	void losingShowsTheResultFromWhichRetryPlaysAgainAndBackLeadsToTheMap() {
		openPreview(1);
		play.click("play-button");
		play.seconds(0.5f);
		// Counts the managed shaders before any retry so the count can be compared after it.
		int shaders = play.call(ShaderProgram::getNumManagedShaderPrograms);
		// Five weak flings on level 1 use every turn without a win, so the turns label reads 0.
		for (int shot = 0; shot < 5; shot++) {
			play.fling(0.3f, 0);
			play.awaitRest();
		}
		play.await(() -> play.actors(ResultWindow.class).size == 1);
		assertEquals("0", HeadlessGame.<Label>field(play.level(), "timeLabel").getText().toString());

		play.seconds(0.6f);
		// Retrying resets the turns to 5, and the shader count equals the earlier one, so each
		// retry does not leave extra shaders behind.
		play.click("forward-button-text");
		play.seconds(0.5f);
		assertEquals("5", HeadlessGame.<Label>field(play.level(), "timeLabel").getText().toString());
		// The stage and renderer of the lost play are released.
		assertEquals(shaders, (int) play.call(ShaderProgram::getNumManagedShaderPrograms));
		for (int shot = 0; shot < 5; shot++) {
			play.fling(0.3f, 0);
			play.awaitRest();
		}
		play.await(() -> play.actors(ResultWindow.class).size == 1);
		play.seconds(0.6f);
		// Leaving after the second loss returns to the map, and the current level stays 1.
		play.click("window-exit-button");
		play.await(() -> play.call(play.game::getScreen) instanceof MapScreen);
		assertEquals(1, mapScreen().getSectionManager().getCurrentLevel());
	}

	@Test
	@Order(10)
	void theFirstWinAboveLevelTenAsksForARatingOnce() {
		// Puts the profile on level 10 and loads that section, so the following unlock counts as
		// the first win above level ten.
		play.run(() -> ProfileManager.getInstance().saveProfile(10));
		play.run(() -> mapScreen().getSectionManager().loadSection(10));
		play.run(() -> mapScreen().unlockNextLevel());
		play.seconds(0.5f);
		assertEquals(1, play.actors(RatingDialog.class).size);
		// Showing the rating dialog stores the rated preference as true.
		assertEquals("true", play.call(() -> FatFlatCat.getPreference("rated", "false")));
	}
}
