/*
 * Starts the game and checks that it loads fully and opens on the main screen.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.jalmevex.cat.screen.MainScreen;

class StartTest {

	@Test
	void everyAssetLoadsAndTheMainScreenPlaysTheTitleMusic() {
		HeadlessGame play = HeadlessGame.start();

		// A progress of 1 means the asset manager has finished every asset.
		assertEquals(1f, FatFlatCat.assets.assetManager.getProgress());
		assertInstanceOf(MainScreen.class, play.call(play.game::getScreen));
		assertTrue(play.played.contains("play audio/theme.mp3"), play.played.toString());
		// The result is unused; only the lookup of the play button matters.
		play.button("play-button");
	}
}
