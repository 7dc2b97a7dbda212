/*
 * Draws an animated dog that barks toward a nearby cat. LOAD_ANIMATIONS builds one Spriter player
 * and drawer per DogAnimations value. A three-part CAT_IN_RADIUS message turns the dog toward the
 * cat and, unless the dog is muzzled, starts BARK; the listener on that animation then returns it
 * to IDLE. When muzzled, IDLE shows the muzzle animation instead. Each frame, update copies the
 * physics position, reselects the animation only after a state change, then advances, binds and
 * draws the player.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;

import java.util.Hashtable;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.data.MyAssetData;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.util.spriter.LibGdxAtlasLoader;
import net.jalmevex.cat.util.spriter.LibGdxDrawer;

public class DogGraphicComponent extends GraphicComponent {


    private CatGraphicComponent.AnimationEntry currentAnimation;

    // after an animation has been changed this should be true to notify update(...) for a rebuild of everything
    private boolean stateChanged = true;

    // Contains drawer both completely prepared for generating fast and easy.
    private Hashtable<DogAnimations, CatGraphicComponent.AnimationEntry> dogAnimations = new Hashtable<DogAnimations, CatGraphicComponent.AnimationEntry>();



    protected float currentAngle = 0.0f;

    private boolean muzzled = false;

    private boolean active = true;


    @Override
    public Integer getColorIndex() {
        // not used
        return null;
    }

    @Override
    public void update(final Cat entity, SpriteBatch batch, float deltaTime) {
        updatePosition(entity.getPhysicComponent().getPosition());
        updateBoundingBox();
        updateAnimations(deltaTime, entity);
        currentAnimation.player.update();
        // The drawer is rebound to this frame's batch before every draw.
        currentAnimation.drawer.update(batch);
        currentAnimation.drawer.draw(currentAnimation.player);
    }

    private void updatePosition(Vector2 currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void dispose() {
        // not used
    }

    @Override
    public void updateAnimations(float deltaTime, final Cat entity) {
        if (stateChanged) {
            switch (currentState) {
                case IDLE:
                    // A muzzled dog maps IDLE to the MUZZLE animation, so the muzzle stays visible
                    // while idle.
                    if (muzzled){
                        currentAnimation = dogAnimations.get(DogAnimations.MUZZLE);
                    } else {
                        currentAnimation = dogAnimations.get(DogAnimations.IDLE);
                    }

                    break;
                case BARK:
                    currentAnimation = dogAnimations.get(DogAnimations.BARK);
                    break;

                default:
                    break;
            }
            // The stored angle is applied on every reselection, so a newly chosen player faces the
            // same way as the old one.
            currentAnimation.player.setAngle(currentAngle);

            stateChanged = false;
        }
        currentAnimation.player.setPosition(currentPosition.x, currentPosition.y);
    }

    private void updateState(Cat.State newState) {
        // Repeating the current state is ignored, so a second CAT_IN_RADIUS during BARK does not
        // force a reselection.
        if (!currentState.equals(newState)) {
            currentState = newState;
            stateChanged = true;
        }
    }

    public void receiveMessage(final String message) {

        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length != 0) {
            if (parts.length == 1) {
                if (parts[0].equalsIgnoreCase(MESSAGE.MUZZLE.toString())) {
                    muzzled = true;
                    // This forces reselection so that IDLE switches to the muzzle animation on the
                    // next frame.
                    stateChanged = true;
                } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_FINISHED.toString())) {
                    active = false;
                } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_UNFINISHED.toString())) {
                    active = true;
                }
            }

            if (parts.length == 2) {
                if (parts[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())) {
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[1]);
                    loadAnimations(entityConfig);
                }
            }
            if (parts.length == 3) {
                // A finished level stops the dog reacting, so it neither turns nor barks.
                if (parts[0].equalsIgnoreCase(MESSAGE.CAT_IN_RADIUS.toString()) && active) {
                    // The received angle is offset by 90 degrees. For example, 0 becomes 90 and 45
                    // becomes 135.
                    currentAngle = json.fromJson(Float.class, parts[1]) + 90.0f;
                    boolean hasMuzzle = json.fromJson(Boolean.class, parts[2]);

                    // The turn is applied right away when a player exists, without waiting for a
                    // state change.
                    if (currentAnimation != null) {
                        currentAnimation.player.setAngle(currentAngle);
                    }

                    if (!hasMuzzle) {
                        updateState(Cat.State.BARK);
                    }

                }
            }
        }
    }

    private void loadAnimations(EntityConfig entityConfig) {
        // Every enum value is loaded regardless of the config. Each load replaces that animation's
        // earlier entry.
        for (DogAnimations animation : DogAnimations.values()) {
            loadAnimation(animation);
        }
    }

    private void loadAnimation(DogAnimations animation) {
        Data animationData = FatFlatCat.assets.getAnimationFile(MyAssetData.getAnimationByType(animation));

        LibGdxAtlasLoader loader = new LibGdxAtlasLoader(animationData, FatFlatCat.assets.getAtlas("textures/dog/pack.atlas"), 1.0f);
        loader.load("");
        Player player = new Player(animationData.getEntity(0));
        player.setPivot(-0.5f, 0.6f);
        // Only IDLE loops from a random start time. BARK and MUZZLE each get a listener that
        // returns the dog to IDLE when the animation ends.
        if (animation == DogAnimations.IDLE) {
            // random time bursts between 0 and max
            player.setTime((int) (animationData.getEntity(0).getAnimation(0).length * Math.random()));
        } else {
            player.addListener(new Player.PlayerListener() {
                @Override
                public void animationFinished(Animation animation) {
                    updateState(Cat.State.IDLE);
                }

                @Override
                public void animationChanged(Animation oldAnimation, Animation newAnimation) {
                }

                @Override
                public void preProcess(Player player) {
                }

                @Override
                public void postProcess(Player player) {
                }

                @Override
                public void mainlineKeyChanged(Mainline.Key prevKey, Mainline.Key newKey) {
                }
            });
        }

        // The scale is fixed at 1/512 and the pivot at (-0.5, 0.6), matching a cat at scale 1.0.
        player.setScale(1.0f / 512.0f);

        dogAnimations.put(animation, new CatGraphicComponent.AnimationEntry(new LibGdxDrawer(loader), player));
    }

    /**
     * Animations a dog can play.
     */
    public static enum DogAnimations {
        IDLE,
        BARK,
        MUZZLE
    }
}
