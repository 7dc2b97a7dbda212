/*
 * Draws an entity as a frame animation once a LOAD_ANIMATIONS message has supplied its
 * configuration; until then update draws nothing.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.entity.Cat;

/**
 * The AnimatedGraphicComponent renders an object with animation
 */

public class AnimatedGraphicComponent extends GraphicComponent {

    private EntityConfig config;
    private Animation<TextureRegion> objectAnimation;
    private TextureRegion currentFrame;

    @Override
    public Integer getColorIndex() {
        return null;
    }

    @Override
    public void update(Cat entity, SpriteBatch batch, float dt) {
        // objectAnimation stays null until LOAD_ANIMATIONS arrives, so drawing is skipped instead
        // of failing before setup.
        if (objectAnimation != null) {
            updateAnimations(dt, entity);
            currentFrame = objectAnimation.getKeyFrame(frameTime);
            // Size is the region's pixel size divided by the aquarium scale, so a 128-pixel-wide
            // frame at scale 64 is drawn 2 units wide; position and rotation come from the
            // entity's physics config.
            batch.draw(currentFrame, entity.getEntityConfig().getPhysicConfig().getPosition().x, entity.getEntityConfig().getPhysicConfig().getPosition().y, currentFrame.getRegionHeight() / FatFlatCat.assets.getAquariumScale() / 2, currentFrame.getRegionHeight() / FatFlatCat.assets.getAquariumScale() / 2, currentFrame.getRegionWidth() / FatFlatCat.assets.getAquariumScale(), currentFrame.getRegionHeight() / FatFlatCat.assets.getAquariumScale(), 1, 1, entity.getEntityConfig().getPhysicConfig().getRotation());
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public void receiveMessage(String message) {
        // A message is a command name and an optional payload joined by MESSAGE_TOKEN. Only a
        // two-part LOAD_ANIMATIONS message is handled, and its payload is an EntityConfig in JSON.
        String[] parsedMessage = message.split(MESSAGE_TOKEN);
        if (parsedMessage.length == 0) {
            return;
        }

        if (parsedMessage.length == 2) {
            if (parsedMessage[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())) {
                config = json.fromJson(EntityConfig.class, parsedMessage[1]);
                // Each new LOAD_ANIMATIONS message replaces the previous config and animation.
                objectAnimation = loadAnimation(config.getTexture(), new GridPoint2(4, 4), 0.171f, 14);
            }
        }
    }
}
