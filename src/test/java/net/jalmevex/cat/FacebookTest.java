/*
 * Runs the game against a local TrackingServer on a free port, whose URL is stored as the tracking
 * preference, and drives the Facebook parts of the interface in a fixed order on that one game.
 * Sign-in fails at first, so each connect route must end on the offline dialog; test 3 then makes
 * sign-in succeed and feeds Graph replies straight to the callbacks. Records on the server, each a
 * kind then a space, show which notices arrived; later tests read a highscore back through the
 * server, post 20000 notices from four threads and sign out.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.JsonResult;
import net.jalmevex.cat.desktop.DesktopTrackingManager;
import net.jalmevex.cat.desktop.TrackingServer;
import net.jalmevex.cat.map.UI.FacebookDialog;
import net.jalmevex.cat.map.UI.FacebookHintDialog;
import net.jalmevex.cat.map.UI.PreviewDialog;
import net.jalmevex.cat.map.UI.RankingUI;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.callback.ProgressCallback;
import net.jalmevex.cat.profile.callback.UserIdCallback;
import net.jalmevex.cat.profile.facebook.FacebookOfflineDialog;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;
import net.jalmevex.cat.profile.facebook.FacebookSuccessDialog;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingHighscore;
import net.jalmevex.cat.profile.tracking.TrackingNotice;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;
import net.jalmevex.cat.section.SectionHouse;
import net.jalmevex.cat.ui.widgets.SwitchButton;

/**
 * Facebook on its offline sign-in stand-in, and the notices that reach the tracking server's
 * stand-in on this machine.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FacebookTest {

	private TrackingServer server;
	private HeadlessGame play;

	@BeforeAll
	void start() throws Exception {
		// Port 0 lets the server take any free port, which getPort() then gives for the
		// preference.
		server = new TrackingServer(0);
		server.start();
		Properties preferences = new Properties();
		preferences.setProperty(TrackingNotice.SERVER_PREFERENCE, "http://localhost:" + server.getPort());
		// restart writes the preferences file before launch, so the game starts with the server
		// address already set.
		play = HeadlessGame.restart(null, preferences, new DesktopTrackingManager(true));
	}

	@AfterAll
	void stop() {
		server.stop();
	}

	private FacebookManager facebook() {
		return ProfileManager.getInstance().getFacebookManager();
	}

	private boolean received(String kind) {
		for (String record : server.getRecords()) {
			// Matching the kind plus a space means a record of another kind that merely begins
			// with the same letters does not count.
			if (record.startsWith(kind + " ")) {
				return true;
			}
		}
		return false;
	}

	/** The connection is tried, and the offline answer is shown; OK closes it. */
	private void answersOffline() {
		// Waits for exactly one offline dialog and checks the manager is still not connected;
		// forward-button-text is the style of its OK button, and 0.3 s later no offline dialog may
		// remain.
		play.await(() -> play.actors(FacebookOfflineDialog.class).size == 1);
		assertFalse(facebook().isConnected());
		play.click("forward-button-text");
		play.seconds(0.3f);
		assertEquals(0, play.actors(FacebookOfflineDialog.class).size);
	}

	@Test
	@Order(1)
	void everyConnectButtonMeetsTheOfflineSignInAndTheGameGoesOn() {
		// The hint dialog is up at the start, and its facebook-button is the first route to sign
		// in.
		assertEquals(1, play.actors(FacebookHintDialog.class).size);
		play.click("facebook-button");
		answersOffline();

		play.click("facebook-button");
		play.seconds(0.3f);
		assertEquals(1, play.actors(FacebookDialog.class).size);
		// The connect dialog is large without making the other small dialogs so.
		assertTrue(play.call(() -> FatFlatCat.assets.getSkin("skins/interface.json")
				.get("small", Window.WindowStyle.class).background.getMinWidth()) < 960);
		play.click("facebook-login");
		answersOffline();

		play.click("more-button");
		play.click("options-button");
		play.seconds(0.5f);
		// The fourth switch in tree order on the options screen is the one that starts a sign-in,
		// as answersOffline then expects.
		Array<SwitchButton> switches = play.actors(SwitchButton.class);
		play.click(switches.get(3));
		answersOffline();
		play.click("window-exit-button");
		play.seconds(0.5f);
		play.click("back-button");

		// Last route: from the level map, the facebook-button leads to the login dialog.
		play.click("play-button");
		play.frames(3);
		play.click("facebook-button");
		play.seconds(0.3f);
		play.click("facebook-login");
		answersOffline();
	}

	@Test
	@Order(2)
	void theNoticesOfTheGameReachTheTrackingServer() {
		play.await(() -> received("login"));
		// The first record must be the login notice, carrying the profile's tracking id and a JSON
		// body that opens with time.
		assertTrue(server.getRecords().get(0).startsWith("login " + ProfileManager.getInstance().getTrackingId() + " {\"time\":"));

		for (SectionHouse house : play.actors(SectionHouse.class)) {
			// Clicking the level 0 house and then play must send both booster and tutorial
			// notices.
			if (house.getLevel() == 0) {
				play.click(house);
			}
		}
		play.seconds(0.5f);
		play.click("play-button");
		play.await(() -> received("booster") && received("tutorial"));
	}

	@Test
	@Order(3)
	void aSignInMarksThePlayerConnectedAndTheGraphRepliesGiveTheFriendsAndTheLevel() throws Exception {
		play.run(() -> {
			// Pictures already here are not fetched.
			Pixmap picture = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
			PixmapIO.writePNG(Gdx.files.local("userdata/fbplayer.jpg"), picture);
			// fb7.jpg goes with the friend id 7 of the progress reply below.
			PixmapIO.writePNG(Gdx.files.local("userdata/fb7.jpg"), picture);
		});
		play.click("window-exit-button");
		play.run(() -> play.game.setScreen(play.game.getScreenType(FatFlatCat.ScreenType.MapScreen)));
		play.frames(3);

		// Sign-in is switched to succeed on the GDXFacebook object held in the manager's private
		// field.
		HeadlessGame.<GDXFacebook>field(facebook(), "gdxFacebook").setSignInSucceeds(true);
		play.click("facebook-button");
		play.seconds(0.3f);
		play.click("facebook-login");
		play.await(() -> facebook().isConnected());
		// Read with default false, so only a stored true passes.
		assertEquals("true", FatFlatCat.getPreference("facebook", "false"));
		play.await(() -> received("facebook"));

		// The reply is handed directly to UserIdCallback, which must store id 42 in the cache.
		play.run(() -> new UserIdCallback(facebook()).onSuccess(new JsonResult("{\"id\": \"42\"}")));
		assertEquals("42", ProfileManager.getInstance().getCacheManager().getUserId());

		// The reply holds the player (id 42, score 3) and one friend; the player's own entry sets
		// currentMapNumber to 3, and only Ann, id 7, stays in the friends list, with score 2.
		play.run(() -> new ProgressCallback(facebook(), true).onSuccess(new JsonResult("{\"data\": ["
				+ "{\"user\": {\"id\": \"42\", \"name\": \"Me\"}, \"score\": 3},"
				+ "{\"user\": {\"id\": \"7\", \"name\": \"Ann\"}, \"score\": 2}]}")));
		assertEquals(3, (int) ProfileManager.getInstance().getProperty("currentMapNumber", Integer.class));
		Array<FacebookPlayerEntry> friends = facebook().getFacebookFriendsProgressCollection().getEntryArray();
		assertEquals(1, friends.size);
		assertEquals("Ann", friends.first().getName());
		assertEquals(2, friends.first().getScore());
		// The first progress completes the connection.
		play.await(() -> play.actors(FacebookSuccessDialog.class).size == 1);
		// A progress request that fails on the way leaves the game running.
		play.run(() -> new ProgressCallback(facebook(), false).onFail(new java.io.IOException("no network")));
	}

	@Test
	@Order(4)
	void thePreviewRanksTheFriendsHighscoresFromTheTrackingServer() {
		// Ann's game sent her highscore of level 1 before.
		TrackingHighscoreData ann = new TrackingHighscoreData();
		// User 7's highscore of 900 with 2 stars on level 1 is posted through the task queue, and
		// the test waits for the server's highscore record.
		ann.user = "7";
		ann.level = 1;
		ann.score = 900;
		ann.stars = 2;
		play.run(() -> net.jalmevex.cat.profile.facebook.FacebookTaskQueue.getInstance().postTask(new TrackingHighscore(ann)));
		play.await(() -> received("highscore"));

		// A click beside the success dialog closes it.
		com.badlogic.gdx.scenes.scene2d.Stage stage = play.actors(FacebookSuccessDialog.class).first().getStage();
		play.run(() -> {
			// Stage point (5, 5) is turned into screen coordinates, pressed and released there
			// with pointer 0 and button 0.
			com.badlogic.gdx.math.Vector2 corner = stage.stageToScreenCoordinates(new com.badlogic.gdx.math.Vector2(5, 5));
			play.input().touchDown((int) corner.x, (int) corner.y, 0, 0);
			play.input().touchUp((int) corner.x, (int) corner.y, 0, 0);
		});
		play.seconds(0.6f);
		// Clicking the level 1 house opens the preview, which must send loadhighscore and then
		// hold exactly one level 1 highscore, Ann's 900.
		for (SectionHouse house : play.actors(SectionHouse.class)) {
			if (house.getLevel() == 1) {
				play.click(house);
			}
		}
		play.await(() -> received("loadhighscore"));
		play.await(() -> play.call(() -> {
			Array<TrackingHighscoreData> loaded = facebook().getFacebookHighscoreCollection().getHighscore(1);
			return loaded != null && loaded.size == 1;
		}));
		assertEquals(900, facebook().getFacebookHighscoreCollection().getHighscore(1).first().score);
		play.seconds(0.3f);
		// RankingUI and its widgets are private fields read by reflection; each widget must show
		// 900.
		RankingUI ranking = HeadlessGame.field(play.actors(PreviewDialog.class).first(), "rankingUI");
		Array<net.jalmevex.cat.map.UI.RankingWidget> widgets = HeadlessGame.field(ranking, "widgets");
		assertTrue(ranking.getChilds() > 0);
		for (net.jalmevex.cat.map.UI.RankingWidget widget : widgets) {
			assertEquals(900, widget.getEntry().getScore());
		}
	}

	@Test
	@Order(5)
	void noticesPostedFromSeveralThreadsAtOnceEachRunOnce() throws Exception {
		// Four threads post 5000 notices each, 20000 in all, and each notice's run only adds one
		// to the count.
		AtomicInteger runs = new AtomicInteger();
		Thread[] posters = new Thread[4];
		for (int i = 0; i < posters.length; i++) {
			posters[i] = new Thread(() -> {
				for (int notice = 0; notice < 5000; notice++) {
					// Kind count with null data; the queue calls this run in place of the notice's
					// own.
					FacebookTaskQueue.getInstance().postTask(new TrackingNotice("count", null) {
						@Override
						public void run() {
							runs.incrementAndGet();
						}
					});
				}
			});
			posters[i].start();
		}
		for (Thread poster : posters) {
			// join waits until every thread has posted its notices before the count is awaited.
			poster.join();
		}
		play.await(() -> runs.get() == 20000);
		// The count is checked again 0.2 s later, so a notice run twice after the total reached
		// 20000 still fails the test.
		play.seconds(0.2f);
		assertEquals(20000, runs.get());
	}

	@Test
	@Order(6)
	void signingOutClearsTheConnection() {
		// Sign-out must leave the manager disconnected, the facebook preference false (read with
		// default true) and no cached user id.
		play.run(() -> facebook().signOut());
		assertFalse(facebook().isConnected());
		assertEquals("false", FatFlatCat.getPreference("facebook", "true"));
		assertEquals(null, ProfileManager.getInstance().getCacheManager().getUserId());
	}
}
