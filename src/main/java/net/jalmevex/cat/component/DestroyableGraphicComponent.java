package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.entity.Cat;

/**
 * Destroyable furniture, hardcoded to the furniture atlas; each hit switches to the next texture state.
 */
public class DestroyableGraphicComponent extends GraphicComponent {

    private TextureAtlas atlas;

    private Sprite sprite;

    private int stateCount;


    public DestroyableGraphicComponent() {
        this.stateCount = 0;
    }

    @Override
    public Integer getColorIndex() {
        // not used
        return null;
    }

    @Override
    public void update(Cat entity, SpriteBatch spriteBatch, float deltaTime) {
        sprite.draw(spriteBatch);
    }

    @Override
    public void dispose() {
        atlas.dispose();
    }

    public void receiveMessage(final String message) {
        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length != 0) {
            if (parts.length == 2) {
                if (parts[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())) {
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[1]);
                    loadTextures(entityConfig);
                } else if (parts[0].equalsIgnoreCase(MESSAGE.DESTROY.toString())) {
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[1]);
                    // When stateCount reaches the last state, further hits are ignored and the
                    // last sprite stays.
                    if(isAlive(entityConfig)) {
                        stateCount++;
                        updateSprite(entityConfig);
                    }
                }
            }
        }
    }

    public boolean isAlive(EntityConfig entityConfig) {
        // This is true while a next state exists. For example, with 3 states (0, 1 and 2), hits
        // are counted up to 2.
        return stateCount < entityConfig.getPhysicConfig().getSpecialMechanicConfig().getStateCount() - 1;
    }

    private void loadTextures(EntityConfig entityConfig) {
        this.atlas = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas");
        updateSprite(entityConfig);
    }

    private void updateSprite(EntityConfig entityConfig) {
        // Texture names carry state 0. Every "0" in the name is replaced by the state number, so
        // "chair0" becomes "chair2" after two hits.
        Sprite sprite = atlas.createSprite(entityConfig.getTexture().replace("0", String.valueOf(stateCount)));
        Vector2 position = entityConfig.getPhysicConfig().getPosition();
        sprite.setPosition(position.x, position.y);

        // convert the texture size to world units using the asset scale
        float scale = FatFlatCat.assets.getScale();

        sprite.setSize(sprite.getWidth() / scale, sprite.getHeight() / scale);
        // The origin uses the height for both axes, so it is centred only on square sprites.
        sprite.setOrigin(sprite.getHeight() / 2, sprite.getHeight() / 2);

        this.sprite = sprite;

    }
}
