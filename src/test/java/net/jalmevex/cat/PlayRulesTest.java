/*
 * Checks the scoring, highscore, level loading and profile rules, each directly on its own
 * classes. One headless game is started once and is used by the tests that need its assets,
 * screens or profile. The entry helper builds score entries, which ProgressKeptTest also uses.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import net.jalmevex.cat.config.MapConfig;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.map.Map;
import net.jalmevex.cat.map.MapFactory;
import net.jalmevex.cat.map.highscore.HighscoreHandler;
import net.jalmevex.cat.map.highscore.ScoreCollection;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.screen.MapScreen;

/**
 * The rules that playing a level rests on.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class PlayRulesTest {

	private HeadlessGame play;

	@BeforeAll
	void start() {
		play = HeadlessGame.start();
	}

	@Test
	void starThresholdsFollowTheCatsAndTurnsOfTheLevel() {
		// Two cats of one colour in three turns: 200 for the cats and 400 for the super time.
		MapConfig config = MapFactory.getMapConfig(MapFactory.getPath(0));
		assertEquals(600, config.getThreeStarTime());
		assertEquals(300, config.getTwoStarTime());
		// A score under the two-star threshold still earns one star, even at 0: 299 gives 1, 300
		// gives 2 and 600 gives 3.
		assertEquals(1, config.getStars(0));
		assertEquals(1, config.getStars(299));
		assertEquals(2, config.getStars(300));
		assertEquals(3, config.getStars(600));

		// A room without other cats has no score to reach.
		config.getEntityConfigs().removeIf(entity -> entity.getEntityId() == EntityFactory.EntityType.OTHERCAT);
		// The thresholds are computed again from the smaller entity list before they are read.
		config.calculateStarTimes();
		assertEquals(0, config.getThreeStarTime());
	}

	@Test
	void theHighscoreKeepsTheBestStarsAndTheBestScoreOfEachLevel() {
		ScoreCollection collection = new ScoreCollection();
		collection.update(entry(4, 900, 1));
		collection.update(entry(4, 300, 3));
		collection.update(entry(5, 100, 2));

		// Level 4 keeps 900 from its first entry and 3 stars from its second, although no single
		// entry had both.
		assertEquals(900, collection.get(4).getScore());
		assertEquals(3, collection.get(4).getStars());
		assertEquals(2, collection.getAll().size);
		// A level never played reads as an empty entry.
		assertEquals(0, collection.get(9).getStars());
	}

	@Test
	void aComboGrowsWithEveryHitOfATurnAndEndsWithATurnWithoutOne() {
		HighscoreHandler handler = new HighscoreHandler();
		handler.setNewTurn();
		assertEquals("200", handler.increaseScore(false));
		assertEquals("400", handler.increaseScore(false));
		handler.setNewTurn();
		assertEquals("600", handler.increaseScore(false));
		// The turn between these two calls has no hit, so the combo ends and the next hit starts
		// again at 200.
		handler.setNewTurn();
		handler.setNewTurn();
		assertEquals("200", handler.increaseScore(false));
		// After SuperCat each hit adds a tenth to the combo.
		assertEquals("100", handler.increaseScore(true));
		// 200 + 400 + 600 + 200 + 100 gives 1500.
		assertEquals(1500, handler.getScore());
	}

	@Test
	void aLevelWithoutItsFileIsPlayedFromLevelZeroUnderItsOwnNumber() {
		Map map = play.call(() -> MapFactory.getMap(99));
		// The map keeps its own number 99, while its config has the same entity count as level 0.
		assertEquals(99, (int) HeadlessGame.<Integer>field(map, "number"));
		MapConfig config = HeadlessGame.field(map, "mapConfig");
		assertEquals(MapFactory.getMapConfig(MapFactory.getPath(0)).getEntityConfigs().size(), config.getEntityConfigs().size());
	}

	@Test
	void theProfileComesBackAsItWasSaved() {
		MapScreen mapScreen = (MapScreen) play.game.getScreenType(FatFlatCat.ScreenType.MapScreen);
		play.run(() -> {
			play.game.addMoney(50);
			ProfileManager.getInstance().saveHighscore(entry(0, 450, 2));
			ProfileManager.getInstance().saveProfile(3);
		});
		play.run(() -> ProfileManager.getInstance().loadProfile());

		assertEquals(3, (int) ProfileManager.getInstance().getProperty("currentMapNumber", Integer.class));
		// The score is read through the screen taken before the load, so the load has to update
		// that same screen's collection.
		assertEquals(450, mapScreen.getSectionManager().getScoreCollection().get(0).getScore());
		assertEquals(2, mapScreen.getSectionManager().getScoreCollection().get(0).getStars());
		// 150 is the 100 coins of a first start plus the 50 added above.
		assertEquals(150, (int) ProfileManager.getInstance().getProperty("money", Integer.class));
	}

	static ScoreEntry entry(int level, int score, int stars) {
		ScoreEntry entry = new ScoreEntry();
		entry.setLevel(level);
		entry.setScore(score);
		entry.setStars(stars);
		return entry;
	}
}
