/*
 * Builds a saved profile as JSON, together with preferences, and restarts the headless game from
 * them. It then checks that the main screen and the map show the saved coins, ad-free state,
 * hearts, unlocked houses and stars, and where the player stands.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.jalmevex.cat.desktop.DesktopTrackingManager;
import net.jalmevex.cat.map.UI.HeartsBox;
import net.jalmevex.cat.map.highscore.ScoreCollection;
import net.jalmevex.cat.section.SectionHouse;
import net.jalmevex.cat.section.SectionPlayer;

class ProgressKeptTest {

	@Test
	void afterARestartTheMapShowsTheSavedProgressStarsCoinsHeartsAndAdFreeTime() throws Exception {
		// A save as the game writes it: two levels won, the third one to play.
		ScoreCollection highscores = new ScoreCollection();
		highscores.update(PlayRulesTest.entry(0, 700, 3));
		highscores.update(PlayRulesTest.entry(1, 300, 1));
		ObjectMap<String, Object> profile = new ObjectMap<>();
		profile.put("currentMapNumber", 2);
		profile.put("highscores", highscores);
		profile.put("money", 250);
		// The ad-free time ends a week from now: 7 × 86,400,000 ms.
		profile.put("adfreedate", System.currentTimeMillis() + 7 * 86400000L);
		// Three hearts, the next one back in about five minutes.
		profile.put("hearts", 3);
		profile.put("heartcountdown", System.currentTimeMillis() - 10 * 60000L);
		Properties preferences = new Properties();
		preferences.setProperty("version_code", "1.6");
		preferences.setProperty("tutorial", "true");
		preferences.setProperty("repeatedLogin", "true");
		// As on a phone, where the hearts show.
		HeadlessGame play = HeadlessGame.restart(new Json().toJson(profile), preferences, new DesktopTrackingManager(false));

		assertEquals("250", play.game.getMoney());
		// The ad switch stays off until the bought time ends.
		assertFalse(HeadlessGame.<Boolean>field(HeadlessGame.field(play.game.getSettingWindow(), "adButton"), "state"));
		play.click("play-button");
		play.frames(3);
		HeartsBox hearts = play.actors(HeartsBox.class).first();
		assertEquals("3", HeadlessGame.<Label>field(hearts, "heartLabel").getText().toString());
		// 04 or 05 minutes are both accepted, so the check holds while time passes during the
		// restart.
		assertTrue(HeadlessGame.<Label>field(hearts, "countdownLabel").getText().toString().matches("0[45]:\\d\\d"));
		for (SectionHouse house : play.actors(SectionHouse.class)) {
			// With map 2 current, houses 0 to 2 are open and every higher one is locked.
			assertEquals(house.getLevel() > 2, house.isLocked(), "house " + house.getLevel());
			if (house.getLevel() < 2) {
				Image[] stars = HeadlessGame.field(house, "starsFull");
				// Level 0 was won with 3 stars, so its third star shows; level 1 had 1, so only
				// its first does.
				assertEquals(house.getLevel() == 0, stars[2].isVisible());
				assertTrue(stars[0].isVisible());
			}
			if (house.getLevel() == 2) {
				// The player stands 200 units to the right of house 2, within 1.
				assertEquals(house.getX() + 200, play.actors(SectionPlayer.class).first().getX(), 1f);
			}
		}
	}
}
