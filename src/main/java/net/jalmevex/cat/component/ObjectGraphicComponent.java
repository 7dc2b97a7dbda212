/*
 * Draws one static sprite for an entity. The sprite is built only when a two-part LOAD_ANIMATIONS
 * message arrives with an entity config as JSON. It is then taken from the furniture atlas by
 * texture name, placed at the configured position, scaled to world units, rotated about its centre
 * and optionally flipped. Until that message arrives the sprite field is null, so update has to
 * run after it.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.entity.Cat;

/**
 * Loads a sprite from the json config received on LOAD_ANIMATIONS message.
 */
public class ObjectGraphicComponent extends GraphicComponent {

    private Sprite sprite;

    @Override
    public Integer getColorIndex() {
        // Returns null because these entities carry no colour index.
        return null;
    }

    /**
     * Update rendering.
     *
     * @param delta deltatime
     */
    @Override
    public void update(Cat entity, SpriteBatch batch, float delta) {
        sprite.draw(batch);
    }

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
        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length == 0) {
            return;
        }

        // Any other message, or LOAD_ANIMATIONS without exactly one payload part, is ignored.
        if (parts.length == 2 && parts[0].equalsIgnoreCase(Component.MESSAGE.LOAD_ANIMATIONS.toString())) {

            EntityConfig config = json.fromJson(EntityConfig.class, parts[1]);
            loadSprite(config);
        }
    }

    private void loadSprite(EntityConfig config) {

        sprite = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").createSprite(config.getTexture());

        Vector2 position = config.getPhysicConfig().getPosition();
        sprite.setPosition(position.x, position.y);

        float scale = FatFlatCat.assets.getScale();
        // Dividing the pixel size by the asset scale gives world units; a 64-pixel sprite with
        // scale 32 becomes 2 units wide.
        sprite.setSize(sprite.getWidth() / scale, sprite.getHeight() / scale);

        // The pivot is the sprite's centre.
        sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
        sprite.setRotation(config.getPhysicConfig().getRotation());

        // One flag flips both axes together, which for a sprite with a centred origin looks the
        // same as a half turn.
        sprite.setFlip(config.getPhysicConfig().isFlip(), config.getPhysicConfig().isFlip());
    }
}
