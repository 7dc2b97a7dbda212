/*
 * Owns the Box2D world and the sprite batch for a level, and draws the level each frame. A Map is
 * attached with setMap, which passes in the finish listener and particle handler and gives each of
 * the map's cats a physics body. After that, update steps the world at a fixed rate unless paused,
 * then draws the background and the map in one batch pass. The camera is supplied by the caller
 * and is only read here.
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.listener.MapFinishListener;
import net.jalmevex.cat.listener.MyCollisionListener;

public class MapRenderer {
	private static final String TAG = MapRenderer.class.getSimpleName();

	private final OrthographicCamera camera;
	private final World world;
	private final MyCollisionListener collisionHandler;
	private Map map;

	private Box2DDebugRenderer debugRenderer;

	private boolean pause = false;
	/**
	 * Sized for 40 sprites: SpriteBatch flushes when that many are buffered, so this is a buffer
	 * capacity, not a cap on what can be drawn.
	 */
	final SpriteBatch batch = new SpriteBatch(10 * 4);

	private final Sprite background = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas")
			.createSprite("background");

	private MapFinishListener finishListener;

	public MapRenderer(OrthographicCamera cam) {
		debugRenderer = new Box2DDebugRenderer();

		world = new World(new Vector2(0, 0), true);
		// The world has zero gravity and allows sleeping. A velocity threshold of zero makes Box2D
		// apply restitution to every contact, however slow, instead of treating slow hits as
		// inelastic; this setting is static, so it applies to all worlds.
		World.setVelocityThreshold(0F);
		collisionHandler = new MyCollisionListener();
		world.setContactListener(collisionHandler);

		camera = cam;

		// Scale background to the camera width
		background.setSize(camera.viewportWidth, 10.49f);
		background.setCenter(6f, 3.5f);
	}

	public void setMap(Map map) {
		this.map = map;
		// The listener is copied into the map at this point, so setFinishListener must be called
		// before setMap for this map to receive it.
		map.setFinishListener(finishListener);
		collisionHandler.setParticleHandler(map.getParticleHandler());
		for (Cat entity : map.getEntities()) {
			createPhysicBodies(entity);
		}
	}

	public MyCollisionListener getCollisionHandler() {
		return collisionHandler;
	}

	public void resume() {
		pause = false;
		// Passing null restores the batch's default shader.
		batch.setShader(null);
	}

	public void pause() {
		pause = true;
	}

	/**
	 * Update game world sprite. This method will iterate over all entities in
	 * map to get them drawn
	 */
	public void update(MapManager mapManager, float delta) {
		// A fixed 1/60 s step is used whatever delta is; delta only reaches map.update.
		float timeStep = 1 / 60f;
		int velocityIterations = 6;
		int positionIterations = 2;
		// Only the physics step stops on pause; the map is still updated and drawn below, with the
		// pause flag passed along.
		if (!pause) {
			world.step(timeStep, velocityIterations, positionIterations);
		}

		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		{
			background.draw(batch);
			if (map != null) {
				map.update(mapManager, world, batch, delta, pause);
			}
		}
		batch.end();
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	/**
	 * Create physic body for every entity in map
	 */
	public void createPhysicBodies(Cat entity) {
		Body body = world.createBody(entity.createBodyDef());
		body.setUserData(entity);

		// Inactive Box2D bodies take no part in simulation or contacts until they are activated.
		if (entity.isChild()) {
			body.setActive(false);
		}

		entity.setPhysicBody(body);
	}

	/**
	 * You can use this method to create the world borders.
	 */
	public void createWorldBorder(Vector2 pos, float width, float height) {
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(pos);

		Body groundBody = world.createBody(groundBodyDef);

		FixtureDef groundFixtureDef = new FixtureDef();
		PolygonShape groundBox = new PolygonShape();
		// setAsBox takes half extents, so width 1 and height 0.5 give a 2 by 1 box centred on pos.
		// The default BodyDef type makes the body static.
		groundBox.setAsBox(width, height);
		groundFixtureDef.shape = groundBox;
		groundFixtureDef.restitution = 1f; // fully bouncy
		groundFixtureDef.density = 0.0f;

		groundBody.createFixture(groundFixtureDef);
		// The fixture keeps its own copy of the shape, so the native shape can be freed right
		// away.
		groundBox.dispose();
	}

	public void setFinishListener(MapFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public Map getMap() {
		return map;
	}

	/**
	 * Releases the world with its bodies, the batch and the debug renderer.
	 */
	public void dispose() {
		// Disposing the world also frees every body created in it.
		world.dispose();
		batch.dispose();
		debugRenderer.dispose();
	}
}
