/*
 * Renders Bruno as a normal cat with a pulsing pointer highlight drawn beneath it while idle, and
 * ignores dissolve requests.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.entity.Cat;

public class BrunoGraphicComponent extends CatGraphicComponent {

    private static final float MAX_SCALE = 0.3f;

    private float stateTime = 0.0f;

    private final Sprite highlight = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").createSprite("catpointer");

    public BrunoGraphicComponent() {
        // The highlight is 1 by 1 unit with its origin at the centre, so scaling grows it evenly;
        // updatePosition shifts it half a unit to centre it on the cat.
        highlight.setSize(1.0f, 1.0f);
        highlight.setOrigin(0.5f, 0.5f);
    }

    @Override
    protected void updatePosition(Vector2 newPosition){
        super.updatePosition(newPosition);

        // update highlight position
        highlight.setPosition(newPosition.x - 0.5f, newPosition.y - 0.5f);
    }

    @Override
    public void dissolve(Cat entity, boolean sugar) {
        // no dissolve for Bruno
    }

    @Override
    public void update(Cat entity, SpriteBatch batch, float dt) {
        // don't render while invisible
        if (invisible) {
            return;
        }

        // update time
        stateTime += dt;

        if (currentState.equals(Cat.State.IDLE)) {
            // update highlight
            float scale = 1.05f + MAX_SCALE * Math.abs((float) Math.sin(stateTime));
            highlight.setScale(scale);
            // The highlight is drawn before the cat texture, so the cat appears on top of it.
            highlight.draw(batch);
        }

        // render current cat texture
        super.update(entity, batch, dt);
    }
}
