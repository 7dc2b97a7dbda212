/*
 * Plays pooled heart particle effects that follow cats. obtainEffect takes an effect from a pool
 * built on one scaled template and pairs it with a cat. update, called each frame with the sprite
 * batch, moves every active effect to its cat, draws it and returns finished effects to the pool.
 */
package net.jalmevex.cat.particles;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.entity.Cat;

public class ParticleHandler {

    ParticleEffectPool particleEffectPool;
    Array<MyPooledEffect> effects = new Array<MyPooledEffect>();

    public ParticleHandler() {
        ParticleEffect effect = new ParticleEffect(FatFlatCat.assets.getEffect("effect/hearts.p"));
        // The template is scaled once here, and the pool copies it for every effect it creates.
        effect.scaleEffect(0.01f);
        // The pool starts with room for 25 effects and keeps at most 50 free ones for reuse.
        particleEffectPool = new ParticleEffectPool(effect, 25, 50);
    }

    public void obtainEffect(Cat entity) {
        ParticleEffectPool.PooledEffect effect = particleEffectPool.obtain();
        // The pooled effect starts in the wrapper's constructor, so it plays from the next update
        // on.
        effects.add(new MyPooledEffect(effect, entity));
    }

    public void update(SpriteBatch batch, float deltaTime) {
        // Iterating backwards lets removeIndex drop finished effects without skipping the entry
        // that shifts into the freed slot.
        for (int i = effects.size - 1; i >= 0; i--) {
            MyPooledEffect effect = effects.get(i);
            effect.draw(batch, deltaTime);
            if (effect.effect.isComplete()) {
                // free() hands the effect back to its pool for later obtain calls. It is then also
                // removed from the active list.
                effect.effect.free();
                effects.removeIndex(i);
            }
        }
    }

    private class MyPooledEffect {

        public final ParticleEffectPool.PooledEffect effect;
        public final Cat entity;

        MyPooledEffect(ParticleEffectPool.PooledEffect effect, Cat entity) {
            this.effect = effect;
            this.entity = entity;
            effect.start();
        }

        // The effect follows the cat it was obtained for.
        public void draw(SpriteBatch batch, float deltaTime) {
            effect.setPosition(entity.getPhysicComponent().getPosition().x, entity.getPhysicComponent().getPosition().y);
            effect.draw(batch, deltaTime);
        }
    }


}
