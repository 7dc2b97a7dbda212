/*
 * Base for drawing components. It holds the sprite batch, an animation clock, the current position
 * and state, and a table of animations keyed by animation type. Subclasses implement update to
 * draw and getColorIndex, while updateAnimations advances the shared frameTime. loadAnimation cuts
 * a texture sheet into a grid of frames and builds a looping animation from the first cells in row
 * order. The bounding box is derived from currentPosition, and input hit testing reads it.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.Hashtable;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.entity.Cat;

public abstract class GraphicComponent implements Component {

    protected SpriteBatch batch;

    protected TextureRegion currentFrame = null;
    /**
     * Accumulates elapsed seconds through updateAnimations; nothing here resets it.
     */
    protected float frameTime = 0f;

    protected Json json = new Json();

    protected Vector2 currentPosition = new Vector2(0, 0);
    protected Rectangle boundingBox = new Rectangle(0, 0, 0, 0);

    protected Cat.State currentState = Cat.State.IDLE;
    protected Hashtable<Cat.AnimationType, Animation<TextureRegion>> _animations = new Hashtable<>();

    public Cat.State getCurrentState() {
        return currentState;
    }

    /**
     * The base class never queues a next state.
     */
    public Cat.State getNextState() {
        return null;
    }

    /**
     * @return color index.
     */
    public abstract Integer getColorIndex();

    /**
     * Update logic.
     *
     * @param delta deltatime
     */
    public void updateAnimations(float delta, Cat entity) {
        frameTime += delta;
    }

    /**
     * Update rendering.
     *
     * @param delta deltatime
     */
    public abstract void update(Cat entity, SpriteBatch batch, float delta);

    /**
     * Load Animation.
     *
     * @param textureName  Texture name.
     * @param numFrames    Number of frames.
     * @param frameDuration Frame duration (speed)
     */
    protected Animation<TextureRegion> loadAnimation(String textureName, GridPoint2 gridPoint2, float frameDuration, int numFrames) {
        // The texture comes from the shared asset store, so this component does not own it.
        Texture texture = FatFlatCat.assets.getTexture(textureName);

        // Cell size is the integer division of the texture size by the grid counts; for example, a
        // 256x128 sheet with grid (4,2) gives 64x64 cells, and any leftover pixels are dropped.
        TextureRegion[][] textureFrames = TextureRegion.split(
                texture,
                texture.getWidth() / (int) gridPoint2.x,
                texture.getHeight() / (int) gridPoint2.y
        );
        Array<TextureRegion> animationKeyFrames = new Array<TextureRegion>(numFrames);
        int count = 0;
        // The label lets reaching numFrames stop both loops; with grid (4,2) and numFrames 6, all
        // of row 0 and the first two cells of row 1 are taken. Because count is at least 1 after
        // incrementing, a numFrames of zero or less takes every cell.
        frameLoop:
        for (int i = 0; i < gridPoint2.y; i++) {
            for (int j = 0; j < gridPoint2.x; j++) {
                animationKeyFrames.add(textureFrames[i][j]);

                if (++count == numFrames) {
                    break frameLoop;
                }
            }
        }

        Animation<TextureRegion> animation = new Animation<TextureRegion>(frameDuration, animationKeyFrames,
                Animation.PlayMode.LOOP);

        return animation;
    }

    public void setBatch(SpriteBatch batch) {
        this.batch = batch;
    }

    public Rectangle getBoundingBox() {
        return boundingBox;
    }

    /**
     * Update bounding box to current position.
     */
    protected void updateBoundingBox() {
        // The box is not centred on the position: it starts half a unit left of and below the
        // position and is 1.33 units square, so position (2,3) gives a box from (1.5,2.5) to
        // (2.83,3.83).
        boundingBox.set(currentPosition.x - 0.5f, currentPosition.y - 0.5f, 1.33f, 1.33f);
    }

    /**
     * Spawn object.
     */
    public void spawn() {
    }

    /**
     * dissolve object. remove from game.
     */
    public void dissolve(Cat entity, boolean force) {
    }
}
