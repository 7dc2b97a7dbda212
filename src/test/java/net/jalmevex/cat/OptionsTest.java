/*
 * Drives the options bar of one shared headless game through seven tests that run in @Order order,
 * each starting on the screen and with the state the previous one leaves. PER_CLASS lets the
 * non-static @BeforeAll build that game once for the class. openSettings brings up the settings
 * window from the main screen or the map, and switches hands its toggles back by index so the
 * tests can flip audio, ads and full screen and then read the kept preferences.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.map.UI.BoosterDialog;
import net.jalmevex.cat.map.UI.CreditsDialog;
import net.jalmevex.cat.map.UI.OptionsUI;
import net.jalmevex.cat.screen.MainScreen;
import net.jalmevex.cat.screen.MapScreen;
import net.jalmevex.cat.ui.SettingsWindow;
import net.jalmevex.cat.ui.widgets.SwitchButton;

/**
 * The options bar and what it leads to, on the main screen and on the map.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptionsTest {

	private HeadlessGame play;

	@BeforeAll
	void start() {
		play = HeadlessGame.start();
		// Closes the window that is open after start, so the first test begins on the main
		// screen's own buttons.
		play.click("window-exit-button");
		play.seconds(1);
	}

	/**
	 * Only SwitchButtons inside the settings window are kept, so toggles elsewhere on the stage
	 * never shift the indexes 0, 1, 2 and 4 that the tests use.
	 */
	private Array<SwitchButton> switches() {
		SettingsWindow settings = play.game.getSettingWindow();
		Array<SwitchButton> found = new Array<>();
		for (SwitchButton button : play.actors(SwitchButton.class)) {
			if (button.isDescendantOf(settings)) {
				found.add(button);
			}
		}
		// Music, sound, ads, Facebook and full screen, in the order of the window.
		assertEquals(5, found.size);
		return found;
	}

	private void openSettings() {
		// The more button is gone while the bar is shown, as the first test checks, so it is
		// clicked only when no OptionsUI is up.
		if (play.actors(OptionsUI.class).isEmpty()) {
			play.click("more-button");
		}
		play.click("options-button");
		play.seconds(0.5f);
		assertTrue(play.game.getSettingWindow().hasParent());
	}

	@Test
	@Order(1)
	void moreShowsTheOptionsBarAndBackBringsTheButtonsBack() {
		play.click("more-button");
		assertEquals(1, play.actors(OptionsUI.class).size);
		assertEquals(0, play.buttons("more-button").size);

		play.click("back-button");
		assertEquals(0, play.actors(OptionsUI.class).size);
		assertEquals(1, play.buttons("more-button").size);
	}

	@Test
	@Order(2)
	void musicAndSoundSwitchesMuteAndAreKept() {
		openSettings();
		play.click(switches().get(0));
		assertTrue(AudioManager.getInstance().isMusicMuted());
		// Each getPreference default is the opposite of the expected value, so a key that was
		// never written fails the check instead of passing on its default.
		assertEquals("true", FatFlatCat.getPreference("music-mute", "false"));
		play.click(switches().get(1));
		assertTrue(AudioManager.getInstance().isSoundMuted());
		assertEquals("true", FatFlatCat.getPreference("sound-mute", "false"));

		// Clicking both switches again leaves audio unmuted and both preferences "false" for the
		// tests that follow.
		play.click(switches().get(0));
		play.click(switches().get(1));
		assertFalse(AudioManager.getInstance().isMusicMuted());
		assertFalse(AudioManager.getInstance().isSoundMuted());
		assertEquals("false", FatFlatCat.getPreference("music-mute", "true"));
		assertEquals("false", FatFlatCat.getPreference("sound-mute", "true"));
	}

	@Test
	@Order(3)
	void fullScreenIsSwitchedAndKeptAndTheMainScreenStillTakesClicksWhereItIsDrawn() {
		play.click(switches().get(4));
		// verify needs a Mockito mock, so play.window is one, and this checks that the switch
		// asked the backend for full screen.
		verify(play.window).setFullscreenMode(any());
		assertTrue(play.game.isFullscreen());
		assertEquals("true", FatFlatCat.getPreference("fullscreen", "false"));

		// The window grows as the backend reports it.
		play.width = 1920;
		play.height = 1080;
		// The fields and the game are both set to 1920 by 1080, and clickAsDrawn then clicks each
		// button where it is drawn in the grown window.
		play.run(() -> play.game.resize(1920, 1080));
		// The settings window is still open from the previous test and must be closed before the
		// bar's back button can be clicked.
		play.click("window-exit-button");
		play.seconds(0.5f);
		play.clickAsDrawn(play.button("back-button"));
		assertEquals(0, play.actors(OptionsUI.class).size);
		play.clickAsDrawn(play.button("more-button"));
		assertEquals(1, play.actors(OptionsUI.class).size);

		openSettings();
		play.click(switches().get(4));
		verify(play.window).setWindowedMode(1920, 1080);
		assertFalse(play.game.isFullscreen());
		assertEquals("false", FatFlatCat.getPreference("fullscreen", "true"));
		// Closing the window and then the bar leaves the main screen's buttons for the next test's
		// play button.
		play.click("window-exit-button");
		play.seconds(0.5f);
		play.click("back-button");
	}

	@Test
	@Order(4)
	void theMapStillTakesClicksWhereItIsDrawnInAGrownWindow() {
		// The window is still 1920 by 1080 from the previous test.
		play.click("play-button");
		play.frames(3);
		assertInstanceOf(MapScreen.class, play.call(play.game::getScreen));
		play.clickAsDrawn(play.button("more-button"));
		assertEquals(1, play.actors(OptionsUI.class).size);
		play.clickAsDrawn(play.button("back-button"));
		assertEquals(0, play.actors(OptionsUI.class).size);
	}

	@Test
	@Order(5)
	void buyingAdFreeWithCoinsTurnsTheAdSwitchOffAndShowsTheEndDate() {
		openSettings();
		play.click(switches().get(2));
		play.seconds(0.5f);
		assertEquals(1, play.actors(BoosterDialog.class).size);

		// The cheapest tier, 75 coins, of the 100 a first start gives.
		play.click(play.buttons("dollar-button").first());
		play.seconds(0.5f);
		// 100 coins minus the 75 spent leaves 25.
		assertEquals("25", play.game.getMoney());
		SwitchButton ads = switches().get(2);
		// The ad switch's private state field, read by reflection, is false once ad-free time is
		// bought.
		assertFalse(HeadlessGame.<Boolean>field(ads, "state"));
		Label until = HeadlessGame.field(play.game.getSettingWindow(), "adLabelTimer");
		assertEquals(play.call(((MapScreen) play.game.getScreenType(FatFlatCat.ScreenType.MapScreen)).getSectionManager()::getAdFreeFormated),
				until.getText().toString());
		play.click("window-exit-button");
		play.seconds(0.5f);
	}

	@Test
	@Order(6)
	void creditsOpenAndClose() {
		// The previous test closed only the settings window, so the options bar is still up here.
		play.click("help-button");
		play.seconds(0.3f);
		assertEquals(1, play.actors(CreditsDialog.class).size);
		play.click("close-button-square");
		play.seconds(0.5f);
		assertEquals(0, play.actors(CreditsDialog.class).size);
	}

	@Test
	@Order(7)
	void exitLeavesTheMapForTheMainScreenAndTheMainScreenEndsTheGame() {
		// From the map, exit only changes the screen; play.exited stays false until the main
		// screen's exit.
		play.click("exit-button");
		play.frames(3);
		assertInstanceOf(MainScreen.class, play.call(play.game::getScreen));
		assertFalse(play.exited);

		play.click("more-button");
		play.click("exit-button");
		assertTrue(play.exited);
	}
}
