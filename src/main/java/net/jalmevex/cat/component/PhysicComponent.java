/*
 * Base physics on top of Box2D. getBodyDef builds and caches a body definition from the entity's
 * physics config, and setBody takes a body and adds fixtures built from the same config. The
 * component exposes the body's position and awake state and applies impulses and forces. update
 * treats Box2D sleeping as stopped and sends IDLE. Contact callbacks, spawn and messages do
 * nothing here and are left for subclasses to override.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.map.MapManager;

public class PhysicComponent implements Component {

    /**
     * Used as a force multiplier in addRepel.
     */
    public final static float MAX_SPEED = 17f;

    private static final String TAG = PhysicComponent.class.getSimpleName();

    protected Body body;
    protected BodyDef bodyDef;
    /**
     * Set by setBody and cleared by removeBody; read through hasBodyInWorld.
     */
    protected boolean bodyInWorld = false;

    protected Json json = new Json();
    protected Array<Cat> tmpEntities = new Array<Cat>();

    /**
     * Dispose up disposables.
     */
    @Override
    public void dispose() {

    }

    /**
     * Send message to component.
     *
     * @param message message as json string.
     */
    @Override
    public void receiveMessage(String message) {
    }

    /**
     * Switch to idle state once the body stopped moving.
     */
    public void update(MapManager mapManager, Cat entity) {

        // isMoving is the body's awake flag, so IDLE is sent once Box2D puts the body to sleep;
        // idle or solved entities are skipped so the message is not repeated every frame.
        if (!isMoving() && !entity.isIdle() && !entity.isSolved()) {
            entity.sendMessage(
                    MESSAGE.CURRENT_STATE,
                    json.toJson(Cat.State.IDLE)
            );
        }
    }

    public void spawn(Vector3 spawnPoint) {
    }

    /**
     * dissolve object. remove from game.
     */
    public void dissolve(Cat entity, boolean force) {
        addExit(entity);
    }

    private void addExit(Cat entity) {
        // A small spin impulse that also wakes the body.
        body.applyAngularImpulse(.2f, true);
    }

    /**
     * Force from drag.
     *
     * @param from position the impulse points away from; nothing happens if null.
     */
    public void addForce(Cat player, Vector3 from) {

        if (from == null) {
            return;
        }

        // The impulse is the body position minus the point, so it grows with distance; a body at
        // (5,5) and a point at (3,4) give (2,1), applied at the body's centre.
        Vector2 sub = body.getPosition().sub(from.x, from.y);
        body.applyLinearImpulse(sub.x, sub.y, body.getPosition().x, body.getPosition().y, true);

        // Only the player entity switches to SHOOT; other entities are only pushed.
        if (player.getEntityConfig().getEntityId() == EntityFactory.EntityType.PLAYER) {
            player.sendMessage(
                    MESSAGE.CURRENT_STATE,
                    json.toJson(Cat.State.SHOOT)
            );
        }
    }

    /**
     * Force away from the given position.
     */
    public void addRepel(Vector2 from) {
        Vector2 sub = body.getPosition().sub(from);
        // The force is half the offset times MAX_SPEED; an offset of (2,0) gives a force of
        // (17,0).
        body.applyForceToCenter(sub.x / 2f * MAX_SPEED, sub.y / 2f * MAX_SPEED, true);
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Cat entity, Body body) {
        this.body = body;
        bodyInWorld = true;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = createShape(entity);
        fixtureDef.density = entity.getEntityConfig().getPhysicConfig().getDensity();
        fixtureDef.friction = entity.getEntityConfig().getPhysicConfig().getFriction();
        // Restitution is fixed at 1 whatever the config says, so bounces keep their speed.
        fixtureDef.restitution = 1f;
        fixtureDef.isSensor = entity.getEntityConfig().getPhysicConfig().isSensor();

        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed right after.
        fixtureDef.shape.dispose();

        // DOG entities get a second sensor fixture made from the same shape with radius 0.75,
        // which reports contacts without colliding.
        if (entity.getEntityConfig().getEntityId() == EntityFactory.EntityType.DOG) {
            FixtureDef npcFixture = new FixtureDef();
            npcFixture.shape = createShape(entity);
            npcFixture.shape.setRadius(0.75f);
            npcFixture.density = 0.7f;
            npcFixture.restitution = 1f;
            npcFixture.friction = .5f;
            npcFixture.isSensor = true;

            body.createFixture(npcFixture);
            npcFixture.shape.dispose();
        }
    }

    private Shape createShape(Cat entity) {
        Shape shape = null;
        switch (entity.getEntityConfig().getPhysicConfig().getShape()) {
            case BOX:
                PolygonShape boxShape = new PolygonShape();

                Vector2 shapeSize = entity.getEntityConfig().getPhysicConfig().getShapeSize();
                if (entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.CARTON)
                        || entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.DESTROYABLE)) {
                    // setAsBox takes half-extents, and the centre is offset by (0.5 - hx, 0.5 -
                    // hy). Combined with getBodyDef adding the half-size to the position, the box
                    // centre lands at the configured position plus 0.5 on each axis, whatever the
                    // size.
                    boxShape.setAsBox(shapeSize.x, shapeSize.y, new Vector2(0.5f - shapeSize.x, 0.5f - shapeSize.y), 0);
                } else {
                    boxShape.setAsBox(shapeSize.x, shapeSize.y);
                }

                shape = boxShape;
                break;
            case CIRCLE:
                CircleShape circleShape = new CircleShape();

                circleShape.setRadius(entity.getEntityConfig().getPhysicConfig().getRadius());
                circleShape.setPosition(entity.getEntityConfig().getPhysicConfig().getRadiusPosition());

                // BUCKET overrides the configured radius and offset with fixed values.
                if (entity.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.BUCKET)) {
                    circleShape.setRadius(0.4f);
                    circleShape.setPosition(new Vector2(0.2f, -0.25f));
                }

                shape = circleShape;
                break;
        }
        return shape;
    }

    public BodyDef getBodyDef(Cat entity) {

        // The definition is cached, so config changes after the first call have no effect.
        if (bodyDef != null) {
            return bodyDef;
        }

        bodyDef = new BodyDef();
        bodyDef.type = entity.getEntityConfig().getPhysicConfig().getType();

        Vector2 position = entity.getEntityConfig().getPhysicConfig().getPosition();
        Vector2 shapeSize = entity.getEntityConfig().getPhysicConfig().getShapeSize();
        // The position is shifted by the half-extents; a half-size of (0.5,0.5) configured at
        // (2,3) puts the body at (2.5,3.5).
        bodyDef.position.x = position.x + shapeSize.x;
        bodyDef.position.y = position.y + shapeSize.y;

        if (entity.getEntityConfig().isCat()) {
            // Cats start at a random angle in [0, 5.65487) radians.
            bodyDef.angle = (float) Math.random() * 5.65487f;
        }

        bodyDef.linearDamping = entity.getEntityConfig().getPhysicConfig().getLinearDamping();
        bodyDef.angularDamping = entity.getEntityConfig().getPhysicConfig().getAngularDamping();

        return bodyDef;
    }

    /**
     * @return is object moving.
     */
    public boolean isMoving() {
        return body.isAwake();
    }

    /**
     * @return body position on map.
     */
    public Vector2 getPosition() {
        return body.getPosition();
    }

    /**
     * @return if it is possible to collide
     */
    public boolean isSolveable() {
        // The base class is always solveable; subclasses may gate this.
        return true;
    }

    /**
     * @return true if this entity is boxed.
     */
    public boolean isBoxed() {
        return false;
    }

    public void preSolve(Contact contact, Cat self, Cat contacted) {

    }

    public void endContact(Contact contact, Cat self, Cat contacted) {

    }

    public void beginContact(Contact contact, Cat self, Cat contacted) {
    }

    public boolean hasBodyInWorld() {
        return bodyInWorld;
    }

    /**
     * Remove body
     */
    public void removeBody(Cat entity, World world) {
        // Afterwards hasBodyInWorld reports false, while the field still holds the destroyed body
        // until setBody replaces it.
        world.destroyBody(body);
        bodyInWorld = false;
    }
}
