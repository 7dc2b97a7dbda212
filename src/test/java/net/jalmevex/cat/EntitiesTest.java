/*
 * Plays levels 2 to 7 on one shared game and checks each kind of room thing by sending a cat into
 * it and reading the sounds played and the things' private state. startLevel sets the level and
 * boosters on the game screen, lets five frames pass and then clears the sound list, so each check
 * sees only sounds from after the start. find and push run on the game's thread: push gives a cat
 * a speed of 6 toward a point and then lets 90 frames play.
 */
package net.jalmevex.cat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import net.jalmevex.cat.component.CartonPhysicComponent;
import net.jalmevex.cat.component.CatGraphicComponent;
import net.jalmevex.cat.component.Component;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.map.Map;
import net.jalmevex.cat.map.UI.BoosterManager.Booster;
import net.jalmevex.cat.screen.GameScreen;

/**
 * Each kind of thing in a room does what it does when a cat runs into it, and the boosters chosen
 * for a level change them. Levels start as the map starts them.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EntitiesTest {

	private HeadlessGame play;

	@BeforeAll
	void start() {
		play = HeadlessGame.start();
		play.run(() -> FatFlatCat.savePreferences("tutorial", "true"));
	}

	private Map startLevel(int level, Booster... boosters) {
		play.run(() -> {
			GameScreen screen = (GameScreen) play.game.getScreenType(FatFlatCat.ScreenType.GameScreen);
			screen.setLevel(level, new Array<>(boosters));
			play.game.setScreen(screen);
		});
		play.frames(5);
		play.played.clear();
		return play.level();
	}

	/** The entities are looked at on the game's thread, which walks them every frame. */
	private Cat find(Map map, EntityFactory.EntityType type) {
		return play.call(() -> {
			for (Cat cat : map.getEntities()) {
				// Child entities are skipped; when no top-level entity of the type exists, the
				// AssertionError thrown on the game's thread reaches the test through call.
				if (cat.getEntityConfig().getEntityId() == type && !cat.isChild()) {
					return cat;
				}
			}
			throw new AssertionError("no " + type);
		});
	}

	/** Sends a cat running toward a point, and lets the room play for a while. */
	private void push(Cat cat, float x, float y) {
		play.run(() -> {
			// The velocity points from the cat to the target, normalised and scaled to length 6:
			// from (2, 5.25) toward (6.2, 5.25) it is (6, 0).
			Vector2 direction = new Vector2(x, y).sub(cat.getPhysicComponent().getPosition()).nor().scl(6);
			cat.getPhysicComponent().getBody().setLinearVelocity(direction);
		});
		// At the fixed 1/60 s physics step a frame, 90 frames are a second and a half of play.
		play.frames(90);
	}

	private boolean sounded(String sound) {
		// Matches the entry the Sound mock records on play, so bark must appear as play
		// audio/sounds/bark.mp3.
		return play.played.contains("play audio/sounds/" + sound + ".mp3");
	}

	private static int colour(Cat cat) {
		return ((CatGraphicComponent) cat.getGraphicComponent()).getColorIndex();
	}

	@Test
	void theBucketGivesACatItsColourAndTheColourBoosterMakesEveryCatRainbow() {
		Map map = startLevel(2);
		Cat cat = find(map, EntityFactory.EntityType.OTHERCAT);
		push(cat, 6.2f, 5.25f);
		assertEquals(20, colour(cat));
		assertTrue(sounded("color"));

		Map rainbow = startLevel(2, Booster.COLOR);
		play.run(() -> {
			for (Cat other : rainbow.getEntities()) {
				if (other.getEntityConfig().getEntityId() == EntityFactory.EntityType.OTHERCAT) {
					// With the colour booster, each other cat starts at colour index 24, without
					// any bucket hit.
					assertEquals(24, colour(other));
				}
			}
		});
	}

	@Test
	void theDogBarksAtACatUnlessItIsMuzzled() {
		Map map = startLevel(7);
		push(find(map, EntityFactory.EntityType.PLAYER), 6, 5.5f);
		assertTrue(sounded("bark"));

		map = startLevel(7, Booster.MUZZLE);
		// The muzzle booster sets the dog graphic's muzzled flag from the start, and then no bark
		// may be recorded.
		assertTrue(HeadlessGame.<Boolean>field(find(map, EntityFactory.EntityType.DOG).getGraphicComponent(), "muzzled"));
		push(find(map, EntityFactory.EntityType.PLAYER), 6, 5.5f);
		assertFalse(sounded("bark"));
	}

	@Test
	void theFanBlowsUnlessTheFanBoosterStopsIt() {
		Map map = startLevel(6);
		push(find(map, EntityFactory.EntityType.OTHERCAT), 6, 5.5f);
		assertTrue(sounded("fan"));

		map = startLevel(6, Booster.FAN);
		// The fan booster sets the flag of the same name on the fan's physics component.
		assertTrue(HeadlessGame.<Boolean>field(find(map, EntityFactory.EntityType.FAN).getPhysicComponent(), "muzzled"));
	}

	@Test
	void theCartonCatchesACat() {
		Map map = startLevel(4);
		push(find(map, EntityFactory.EntityType.OTHERCAT), 6.4f, 5.75f);
		assertFalse(((CartonPhysicComponent) find(map, EntityFactory.EntityType.CARTON).getPhysicComponent()).isEmpty());
		assertTrue(sounded("carton"));
	}

	@Test
	void theFlowerBreaksAStateFurtherWithEveryHit() {
		Map map = startLevel(3);
		push(find(map, EntityFactory.EntityType.PLAYER), 6.3f, 5.8f);
		Cat flower = find(map, EntityFactory.EntityType.DESTROYABLE);
		assertEquals(1, (int) HeadlessGame.<Integer>field(flower.getGraphicComponent(), "stateCount"));
		assertTrue(sounded("destroy"));

		// Its three states are 0 to 2: the last one stays, however often it is hit.
		play.run(() -> {
			// Three DESTROY messages on top of the first hit would carry the state past 2 without
			// the cap; each message carries the flower's own config as JSON.
			for (int hit = 0; hit < 3; hit++) {
				flower.sendMessage(Component.MESSAGE.DESTROY, new Json().toJson(flower.getEntityConfig()));
			}
		});
		assertEquals(2, (int) HeadlessGame.<Integer>field(flower.getGraphicComponent(), "stateCount"));
	}

	@Test
	void theAquariumStopsACat() {
		Map map = startLevel(5);
		Cat player = find(map, EntityFactory.EntityType.PLAYER);
		push(player, 6, 6);
		// Pushed toward y 6, the player must end below 5.5; its position is the failure message.
		assertTrue(player.getPhysicComponent().getPosition().y < 5.5f, "" + player.getPhysicComponent().getPosition());
		assertTrue(sounded("contact"));
	}
}
