/*
 * Runs the flows a phone has on one headless game started with a DesktopTrackingManager built with
 * false. The flows cover the coin and heart status, buying boosters with coins, the shop and its
 * packages, a heart spent per level, the paid revive and skip, and the hearts countdown. Tests
 * share one instance and run by @Order, each continuing from the screen, money and hearts the last
 * one left; the coins go 100, 50, 550, 475 and 375. Private state such as heart counts and the ad
 * counter is read or set by reflection.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import net.jalmevex.cat.desktop.DesktopTrackingManager;
import net.jalmevex.cat.map.UI.BoosterDialog;
import net.jalmevex.cat.map.UI.BoosterElement;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.UI.ErrorDialog;
import net.jalmevex.cat.map.UI.HeartsBox;
import net.jalmevex.cat.map.UI.MoneyBox;
import net.jalmevex.cat.map.UI.PaymentPackageUI;
import net.jalmevex.cat.map.UI.PreviewDialog;
import net.jalmevex.cat.map.UI.ShopUI;
import net.jalmevex.cat.map.UI.SuccessDialog;
import net.jalmevex.cat.screen.GameScreen;
import net.jalmevex.cat.screen.MapScreen;
import net.jalmevex.cat.section.SectionHouse;
import net.jalmevex.cat.section.SectionManager;
import net.jalmevex.cat.ui.PaymentDialog;
import net.jalmevex.cat.ui.ResultWindow;
import net.jalmevex.cat.ui.RetryWindow;

/**
 * The jobs that only a phone has, on the desktop start standing in for a phone.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MobileTest {

	/**
	 * One started game shared by every test, created once in start.
	 */
	private HeadlessGame play;

	@BeforeAll
	void start() {
		// The tutorial preference is stored first, so the first level opens without its tutorial
		// dialog.
		play = HeadlessGame.start(new DesktopTrackingManager(false));
		play.run(() -> FatFlatCat.savePreferences("tutorial", "true"));
		// Closes the first-start dialog before play opens the map.
		play.click("window-exit-button");
		play.seconds(1);
		play.click("play-button");
		play.frames(3);
	}

	private SectionManager sections() {
		return ((MapScreen) play.game.getScreenType(FatFlatCat.ScreenType.MapScreen)).getSectionManager();
	}

	private String coins() {
		// Reads the private moneyLabel of the first MoneyBox on stage.
		return HeadlessGame.<Label>field(play.actors(MoneyBox.class).first(), "moneyLabel").getText().toString();
	}

	private String hearts() {
		return HeadlessGame.<Label>field(play.actors(HeartsBox.class).first(), "heartLabel").getText().toString();
	}

	/** Opens the preview of a house, unless one is still open from before. */
	private PreviewDialog openPreview(int level) {
		// A preview still open from an earlier test, for example after a booster purchase, is
		// returned as it is instead of clicking a house again.
		if (!play.actors(PreviewDialog.class).isEmpty()) {
			return play.actors(PreviewDialog.class).first();
		}
		for (SectionHouse house : play.actors(SectionHouse.class)) {
			// Clicks every house with that level.
			if (house.getLevel() == level) {
				play.click(house);
			}
		}
		play.seconds(0.5f);
		return play.actors(PreviewDialog.class).first();
	}

	/** Shoots the player away from the other cats until no turn is left, which loses the level. */
	private void useUpTurns() {
		// Loops while the level reports turns left, waiting for each leftward fling to come to
		// rest, so one turn is used per pass.
		while (play.call(() -> play.level().turnsLeft())) {
			play.fling(-0.3f, 0);
			play.awaitRest();
		}
	}

	@Test
	@Order(1)
	void theStatusShowsTheFirstCoinsAndFullHearts() {
		// A fresh profile starts with 100 coins and MAX_HEARTS hearts.
		assertEquals("100", coins());
		assertEquals(String.valueOf(SectionManager.MAX_HEARTS), hearts());
	}

	@Test
	@Order(2)
	void aBoosterAtZeroSellsItsTiersForCoinsAndTooFewCoinsOpenTheShop() {
		openPreview(0);
		BoosterElement tuna = play.actors(BoosterElement.class).first();
		// The tuna booster starts at zero, so clicking it opens the buy dialog instead of choosing
		// it.
		assertEquals(0, (int) HeadlessGame.<Integer>field(tuna, "count"));
		play.click(tuna);
		play.seconds(0.5f);
		assertEquals(1, play.actors(BoosterDialog.class).size);

		// The first dollar button is the cheapest tier: 100 coins drop to 50, and both the saved
		// collection and the element's count hold PRICE_TIER_LOW.
		play.click(play.buttons("dollar-button").first());
		play.seconds(0.5f);
		assertEquals("50", coins());
		assertEquals(BoosterManager.Booster.PRICE_TIER_LOW, sections().getBoosterCollection().get(BoosterManager.Booster.TUNA).getCount());
		assertEquals(BoosterManager.Booster.PRICE_TIER_LOW, (int) HeadlessGame.<Integer>field(tuna, "count"));

		// The dearest tier costs more than is left.
		play.run(() -> BoosterManager.getInstance().notify(BoosterManager.Booster.COLOR, 0, net.jalmevex.cat.map.UI.BoosterObserver.BoosterEvent.PROMOTE_BOOSTER));
		play.seconds(0.5f);
		// The last dollar button is the dearest tier; with 50 coins the purchase does not happen,
		// the coins stay at 50 and the shop opens.
		play.click(play.buttons("dollar-button").peek());
		play.seconds(0.5f);
		assertEquals("50", coins());
		assertTrue(ShopUI.getInstance().hasParent());
	}

	@Test
	@Order(3)
	void theShopOffersTheStarterPackageWithoutAStorePriceAndAnUnpaidPurchaseIsSaidSo() {
		// The shop shows four packages; with no store connection a label reads Keine Verbindung,
		// and no label contains the text 2000.
		Array<PaymentPackageUI> packages = play.actors(PaymentPackageUI.class);
		assertEquals(4, packages.size);
		assertEquals(1, play.actors(Label.class).select(l -> l.getText().toString().equals("Keine Verbindung")).iterator().hasNext() ? 1 : 0);
		assertFalse(play.actors(Label.class).select(l -> l.getText().toString().contains("2000")).iterator().hasNext());

		// The fourth tile is clicked while the store reports unpaid, which brings an ErrorDialog
		// and no coins.
		play.click(packages.get(3));
		play.seconds(0.5f);
		assertEquals(1, play.actors(ErrorDialog.class).size);
		assertEquals("50", coins());
		// Closes the error dialog so the shop is in front again.
		play.click("forward-button-text");
		play.seconds(0.3f);
	}

	@Test
	@Order(4)
	void aPaidStarterPackageBringsItsCoinsAndThenThePremiumPackageIsOffered() {
		// With the store set to paid, the same tile succeeds: 50 plus 500 gives 550, and
		// starter_bought is stored as true.
		play.store.setPaid(true);
		play.click(play.actors(PaymentPackageUI.class).get(3));
		play.seconds(0.5f);
		assertEquals(1, play.actors(SuccessDialog.class).size);
		assertEquals("550", coins());
		assertEquals("true", FatFlatCat.getPreference("starter_bought", "false"));

		ShopUI shop = play.call(ShopUI::getInstance);
		Array<String> titles = new Array<>();
		// Collects the shop content table's children through play.call, then reads each tile's
		// private id.
		for (PaymentPackageUI tile : play.call(() -> {
			Array<PaymentPackageUI> tiles = new Array<>();
			for (com.badlogic.gdx.scenes.scene2d.Actor actor : shop.getContentTable().getChildren()) {
				tiles.add((PaymentPackageUI) actor);
			}
			return tiles;
		})) {
			titles.add(HeadlessGame.<String>field(tile, "id"));
		}
		assertTrue(titles.contains("package_premium", false));
		assertFalse(titles.contains("package_starter", false));
		// Paid is reset so that later store purchases fail again.
		play.store.setPaid(false);
		// The coins fly, then the success dialog goes by itself.
		play.click("forward-button-text");
		play.await(() -> play.actors(SuccessDialog.class).isEmpty());
		play.click("close-button-square");
	}

	@Test
	@Order(5)
	void startingALevelTakesAHeartAndLosingOffersTheMouseRevive() {
		openPreview(0);
		play.click("play-button");
		play.seconds(0.5f);
		assertInstanceOf(GameScreen.class, play.call(play.game::getScreen));
		// Starting a level takes one heart.
		assertEquals(SectionManager.MAX_HEARTS - 1, sections().getHeartCount());

		// Losing opens the retry window, and buy-button buys the revive: the coins go from 550 to
		// 475 and the turns label is set to TURN_REFILL.
		useUpTurns();
		play.await(() -> play.actors(RetryWindow.class).size == 1);
		play.seconds(0.5f);
		play.click("buy-button");
		play.seconds(0.5f);
		assertEquals("475", play.game.getMoney());
		assertEquals(SectionManager.TURN_REFILL, play.call(() -> Integer.valueOf(HeadlessGame.<Label>field(play.level(), "timeLabel").getText().toString())));

		useUpTurns();
		play.await(() -> play.actors(RetryWindow.class).size == 1);
		play.seconds(0.5f);
		// Declining the second retry leads to the result window.
		play.click("window-exit-button");
		play.await(() -> play.actors(ResultWindow.class).size == 1);
	}

	@Test
	@Order(6)
	void theSkipButtonOfALostLevelSellsTheSkipAndTheNextLevelOpens() {
		play.seconds(0.6f);
		// The skip is sold through a booster dialog: the coins go from 475 to 375, the current
		// level becomes 1, and the heart spent on the level comes back.
		play.click("skip-button");
		play.seconds(0.5f);
		assertEquals(1, play.actors(BoosterDialog.class).size);
		play.click(play.buttons("dollar-button").first());
		play.seconds(0.5f);
		assertEquals("375", play.game.getMoney());
		assertEquals(1, sections().getCurrentLevel());
		// The heart of the skipped level comes back.
		assertEquals(SectionManager.MAX_HEARTS, sections().getHeartCount());
	}

	/**
	 * Writes heartCount and heartCountDown on the section manager by reflection; any reflection
	 * failure fails the test.
	 */
	private void setHearts(int count, long countdownStart) {
		play.run(() -> {
			try {
				java.lang.reflect.Field hearts = SectionManager.class.getDeclaredField("heartCount");
				hearts.setAccessible(true);
				hearts.set(sections(), count);
				java.lang.reflect.Field since = SectionManager.class.getDeclaredField("heartCountDown");
				since.setAccessible(true);
				since.set(sections(), countdownStart);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	@Order(7)
	void withoutHeartsTheHeartsDialogOpensWithoutAVideoAndTheCountdownGivesThemBack() {
		play.click("window-exit-button");
		play.await(() -> play.call(play.game::getScreen) instanceof MapScreen);
		// The skipped level's house unlocks and opens its preview, which then comes to rest.
		SectionHouse skipped = play.actors(SectionHouse.class).select(house -> house.getLevel() == 1).iterator().next();
		play.await(() -> {
			Array<PreviewDialog> previews = play.actors(PreviewDialog.class);
			return previews.size == 1 && play.call(() -> !skipped.isLocked() && !previews.first().hasActions());
		});
		// With no hearts and a countdown that has just started, play stays on the map and shows
		// the hearts payment dialog with its video button hidden.
		setHearts(0, System.currentTimeMillis());
		play.click("play-button");
		play.seconds(0.5f);
		assertInstanceOf(MapScreen.class, play.call(play.game::getScreen));
		PaymentDialog hearts = play.actors(PaymentDialog.class).first();
		assertFalse(HeadlessGame.<com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton>field(hearts, "videoTextButton").isVisible());

		// A period passes since the last heart was spent.
		setHearts(0, System.currentTimeMillis() - SectionManager.COUNTDOWN_TIME - 1000);
		// Backdating the countdown by COUNTDOWN_TIME plus a second gives one heart back within a
		// second and a half, and the countdown label then starts with 14 or 15.
		play.seconds(1.5f);
		assertEquals(1, sections().getHeartCount());
		assertEquals("1", hearts());
		assertTrue(HeadlessGame.<Label>field(play.actors(HeartsBox.class).first(), "countdownLabel").getText().toString().matches("1[45]:\\d\\d"));
		// Enough levels played for an ad, but no video is ready.
		play.run(() -> {
			// Sets the private adCount to 5 before the map screen is shown again.
			MapScreen map = (MapScreen) play.game.getScreenType(FatFlatCat.ScreenType.MapScreen);
			try {
				java.lang.reflect.Field count = MapScreen.class.getDeclaredField("adCount");
				count.setAccessible(true);
				count.set(map, 5);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			play.game.setScreen(map);
		});
		// Neither kind of video may have been started on the mocked ads.
		verify(play.ads, never()).startAdVideo();
		verify(play.ads, never()).startVideo();
	}
}
