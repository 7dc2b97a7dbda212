/*
 * Holds one entity's physics settings as plain fields with defaults, getters and, for most fields,
 * setters. Getters hand out the stored Vector2 objects themselves, so a caller that changes a
 * returned position or radius offset changes this config. Box size is kept as full width and
 * height but is read only as half extents through getShapeSize. Density, friction and both
 * dampings have no setters in this class.
 */
package net.jalmevex.cat.config;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * Physics settings of one entity. The defaults make a dynamic cat circle of radius 0.35 that comes
 * to rest in the zero-gravity world, since the editor writes only the fields it changes.
 */
public class PhysicConfig {

    public static enum MyShapeType {
        BOX, CIRCLE
    }

    /**
     * Box2D body type: dynamic bodies move under forces, static ones never move.
     */
    private BodyDef.BodyType type = BodyDef.BodyType.DynamicBody;
    private MyShapeType shape = MyShapeType.CIRCLE;
    private Vector2 position = new Vector2();
    private float rotation = 0;
    private boolean flip = false;
    private float radius = 0.35f;
    private Vector2 radiusPosition = new Vector2();
    /**
     * Full size of a box in world units.
     */
    private float shapeWidth = 0;
    private float shapeHeight = 0;
    private float density = 1f;
    private float friction = 0.2f;
    private boolean sensor = false;
    private float linearDamping = 1f;
    private float angularDamping = 1f;
    /**
     * Null by default, so callers must check it before use.
     */
    private SpecialMechanicConfig specialMechanicConfig = null;

    public PhysicConfig() {

    }

    /**
     * Half the box size, as setAsBox takes it.
     */
    public Vector2 getShapeSize() {
        // A new vector on each call, so changing it leaves the fields alone; a width of 2 and a
        // height of 1 give (1, 0.5).
        return new Vector2(shapeWidth / 2f, shapeHeight / 2f);
    }

    public BodyDef.BodyType getType() {
        return type;
    }

    public void setType(BodyDef.BodyType type) {
        this.type = type;
    }

    public MyShapeType getShape() {
        return shape;
    }

    public void setShape(MyShapeType shape) {
        this.shape = shape;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        // Stores the given vector itself, not a copy, so later changes to that vector move this
        // config's position.
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Returns the stored vector itself; there is no setter, so it is changed in place.
     */
    public Vector2 getRadiusPosition() {
        return radiusPosition;
    }

    public void setShapeWidth(float shapeWidth) {
        this.shapeWidth = shapeWidth;
    }

    public void setShapeHeight(float shapeHeight) {
        this.shapeHeight = shapeHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getFriction() {
        return friction;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public float getLinearDamping() {
        return linearDamping;
    }

    public float getAngularDamping() {
        return angularDamping;
    }

    public SpecialMechanicConfig getSpecialMechanicConfig() {
        return specialMechanicConfig;
    }

    public void setSpecialMechanicConfig(SpecialMechanicConfig specialMechanicConfig) {
        this.specialMechanicConfig = specialMechanicConfig;
    }
}
