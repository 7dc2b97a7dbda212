/*
 * Draws a fan as three 1×1 sprites from the furniture atlas, placed at the fan's configured
 * position. The blades are drawn between the background and the foreground so they appear inside
 * the housing. On each update the blades turn by a fixed step unless a MUZZLE or LEVEL_FINISHED
 * message has stopped them, and LEVEL_UNFINISHED restarts them. update draws the sprites, so the
 * two-part LOAD_ANIMATIONS message must create them first.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.entity.Cat;

public class FanGraphicComponent extends GraphicComponent {

    private Sprite background;

    private Sprite foreground;

    private Sprite moveable;

    private boolean muzzled = false;

    private boolean active = true;

    @Override
    public Integer getColorIndex() {
        // not used
        return null;
    }

    @Override
    public void update(Cat entity, SpriteBatch batch, float deltaTime) {
        updateAnimations(deltaTime, entity);
        background.draw(batch);
        // The order matters: the blades are layered over the background and under the foreground.
        moveable.draw(batch);
        foreground.draw(batch);
    }

    @Override
    public void updateAnimations(float deltaTime, final Cat entity) {
        if (!muzzled && active) {
            // The step is 4 degrees per call in the negative direction, independent of deltaTime.
            // A full turn takes 90 calls.
            moveable.rotate(-4.0f);
        }
    }

    @Override
    public void dispose() {
        // not used
    }

    @Override
    public void receiveMessage(final String message) {

        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length != 0) {
            if (parts.length == 1) {
                if (parts[0].equalsIgnoreCase(MESSAGE.MUZZLE.toString())) {
                    muzzled = true;
                } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_FINISHED.toString())) {
                    active = false;
                } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_UNFINISHED.toString())) {
                    active = true;
                }
            }

            if (parts.length == 2) {
                if (parts[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())) {
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[1]);
                    loadTextures(entityConfig);
                }
            }
        }
    }

    private void loadTextures(EntityConfig entityConfig) {
        TextureAtlas atlas = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas");
        // position of the fan
        Vector2 currentPosition = entityConfig.getPhysicConfig().getPosition();

        // background sprite
        background = atlas.createSprite("fan1");
        background.setSize(1.0f, 1.0f);
        background.setPosition(currentPosition.x, currentPosition.y);

        // moving blades of the fan
        moveable = atlas.createSprite("fan2");
        moveable.setSize(1.0f, 1.0f);
        // The origin is the sprite's centre, so the blades spin in place rather than around a
        // corner.
        moveable.setOrigin(0.5f, 0.5f);
        moveable.setPosition(currentPosition.x, currentPosition.y);

        // foreground sprite
        foreground = atlas.createSprite("fan3");
        foreground.setSize(1.0f, 1.0f);
        foreground.setPosition(currentPosition.x, currentPosition.y);
    }
}
