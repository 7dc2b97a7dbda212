/*
 * Draws the carton as one sprite that switches from an open to a closed texture when a cat is
 * boxed. A two-part LOAD_ANIMATIONS message must arrive before the first update, because the
 * sprite is created only there. Later messages swap the region or mark the carton finished.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.entity.Cat;

/**
 * The CartonGraphicComponent is responsible to graphical part of Carton object
 */

public class CartonGraphicComponent extends GraphicComponent {

    private TextureAtlas.AtlasRegion openTexture;
    private TextureAtlas.AtlasRegion closedTexture;
    private Sprite sprite;

    @Override
    public Integer getColorIndex() {
        return null;
    }

    @Override
    public void update(Cat entity, SpriteBatch batch, float dt) {
       sprite.draw(batch);
    }

    @Override
    public void dispose() {

    }

    /**
     * The method processes messages and changes object's appearance depending on carton status
     * @param message
     */
    @Override
    public void receiveMessage(String message) {
        // Dispatch depends on both the part count and the command name, so CAT_BOXED is recognised
        // only without a payload and CAT_UNBOX only with one.
        String[] parsedMessage = message.split(MESSAGE_TOKEN);
        if(parsedMessage.length == 0){
            return;
        }

        // load closed texture when cat in carton
        if(parsedMessage.length == 1){
            if(parsedMessage[0].equalsIgnoreCase(MESSAGE.CAT_BOXED.toString())){
                sprite.setRegion(closedTexture);
            }
        }

        if(parsedMessage.length == 2){
            if(parsedMessage[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())){
                EntityConfig entityConfig = json.fromJson(EntityConfig.class, parsedMessage[1]);
                loadTextures(entityConfig);
            }

            // mark carton finished when cat is unboxed
            else if(parsedMessage[0].equalsIgnoreCase(MESSAGE.CAT_UNBOX.toString())){
                // The closed texture stays in place; only the state changes.
                currentState = Cat.State.FINISHED;
            }
        }
    }

    /**
     * Only the position comes from the config; both textures always come from the carton and
     * cartonclosed regions of the furniture atlas.
     */
    private void loadTextures(EntityConfig entityConfig){
        // load new textures
        openTexture = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").findRegion("carton");
        closedTexture = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").findRegion("cartonclosed");

        // setup sprite with new texture
        sprite = new Sprite(openTexture);
        Vector2 pos = entityConfig.getPhysicConfig().getPosition();
        sprite.setPosition(pos.x, pos.y);
        float scale = FatFlatCat.assets.getScale();
        // Dividing the pixel size by the asset scale gives world units; a 128 by 96 region at
        // scale 64 becomes 2 by 1.5.
        sprite.setSize(sprite.getWidth() / scale, sprite.getHeight() / scale);
    }

}
