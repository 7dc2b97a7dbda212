/*
 * Draws an animated cat and picks its animation from a small state machine driven by text
 * messages. receiveMessage splits each message on MESSAGE_TOKEN and acts on the token and the
 * number of parts. It loads one Spriter player and drawer per animation type into catAnimations,
 * moves the cat into FEAR when a fan is near, and puts boxed or child cats in the invisible state.
 * The player listeners on the LOVE and FEAR animations call updateState when those animations end.
 * Each frame, update copies the physics position, selects the animation only when stateChanged is
 * set, then advances and draws the player.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brashmonkey.spriter.Animation;
import com.brashmonkey.spriter.Data;
import com.brashmonkey.spriter.Mainline;
import com.brashmonkey.spriter.Player;

import java.util.Hashtable;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.config.SpecialMechanicConfig;
import net.jalmevex.cat.data.MyAssetData;
import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.util.spriter.LibGdxAtlasLoader;
import net.jalmevex.cat.util.spriter.LibGdxDrawer;

public class CatGraphicComponent extends GraphicComponent {

    private final static String TAG = CatGraphicComponent.class.getSimpleName();

    /**
     * Starts at -10, so the first loadAnimations call with any other index builds the table. Once
     * the index is 24 it is never replaced.
     */
    private int colorIndex = -10;

    /**
     * The state that FEAR returns to when its animation ends. getNextState also reports it.
     */
    private Cat.State lastState;

    private AnimationEntry currentAnimation;

    // this is crucial for switching animations or not, change only on color change or state change
    private boolean stateChanged = true;

    // Contains drawer both completely prepared for generating fast and easy.
    private Hashtable<Cat.AnimationType, AnimationEntry> catAnimations = new Hashtable<Cat.AnimationType, AnimationEntry>();

    protected boolean invisible = false;

    private boolean child = false;

    @Override
    public Integer getColorIndex() {
        return colorIndex;
    }


    @Override
    public void update(final Cat entity, SpriteBatch batch, float deltaTime) {
        // While boxed or a child, nothing is positioned, advanced or drawn. That includes the
        // players, so their end-of-animation listeners cannot fire.
        if (!invisible) {
            updatePosition(entity.getPhysicComponent().getPosition());
            updateBoundingBox();
            // This must run before player.update so that a newly chosen animation is placed at
            // this frame's position and angle. currentAnimation is null until LOAD_ANIMATIONS has
            // filled the table and a state has been selected.
            updateAnimations(deltaTime, entity);
            currentAnimation.player.update();
            currentAnimation.drawer.draw(currentAnimation.player);
        }
    }

    @Override
    public void dispose() {
        // Not used
    }

    @Override
    public Cat.State getNextState() {
        return lastState;
    }

    @Override
    public void receiveMessage(final String message) {

        // The number of parts selects the message kind: one for bare tokens, two for token plus
        // JSON, three for token plus two JSON values.
        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length != 0) {

            if (parts.length == 1) {
                // just a token
                if (parts[0].equalsIgnoreCase(MESSAGE.CAT_BOXED.toString())) {
                    invisible = true;
                }
                if (parts[0].equalsIgnoreCase(MESSAGE.CAT_IS_CHILD.toString())) {
                    invisible = true;
                    child = true;
                }
            }

            if (parts.length == 2) {
                if (parts[0].equalsIgnoreCase(MESSAGE.LOAD_ANIMATIONS.toString())) {
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[1]);
                    loadAnimations(entityConfig.getColorIndex(), entityConfig.getAvailableAnimations(), entityConfig.getPhysicConfig().getRadius() / .35f); //quick fix
                } else if (parts[0].equalsIgnoreCase(MESSAGE.CURRENT_STATE.toString())) {
                    Cat.State rcvState = json.fromJson(Cat.State.class, parts[1]);

                    // While FEAR is playing, incoming states do not interrupt it. They only update
                    // the state that FEAR returns to.
                    if ((currentState == Cat.State.FEAR) && (rcvState != Cat.State.FEAR)) {
                        // A remembered LOVE is kept, so the cat still goes into its love animation
                        // after the fear ends.
                        if(lastState != Cat.State.LOVE) {
                            lastState = rcvState;
                        }
                        // fear state waits for its animation to finish, only remember the state to return to
                    } else {
                        updateState(rcvState);
                    }

                } else if (parts[0].equalsIgnoreCase(MESSAGE.CAT_UNBOX.toString())) {
                    invisible = false;
                }
            }

            if (parts.length == 3) {
                if (parts[0].equalsIgnoreCase(MESSAGE.CHANGE_COLOR.toString())) {

                    SpecialMechanicConfig.COLORS color = json.fromJson(SpecialMechanicConfig.COLORS.class, parts[1]);
                    EntityConfig entityConfig = json.fromJson(EntityConfig.class, parts[2]);
                    // The scale is the physics radius divided by 0.35. For example, radius 0.35
                    // gives 1.0 and radius 0.7 gives 2.0.
                    loadAnimations(SpecialMechanicConfig.getColorIndexByType(color), entityConfig.getAvailableAnimations(), entityConfig.getPhysicConfig().getRadius() / .35f); //quick fix
                    // The table now holds new entries for the new color. Forcing reselection swaps
                    // currentAnimation away from the old color's entry.
                    stateChanged = true;

                } else if (parts[0].equalsIgnoreCase(MESSAGE.CAT_IN_RADIUS.toString())) {

                    // If the cat is already afraid, lastState is left alone. Otherwise FEAR would
                    // record itself and return to FEAR when it ends.
                    if(currentState != Cat.State.FEAR) {
                        lastState = currentState;
                    }
                    updateState(Cat.State.FEAR);

                }
            }
        }
    }

    protected void updatePosition(Vector2 currentPosition) {
        this.currentPosition = currentPosition;
    }

    private void updateState(Cat.State newState) {
        // Once FINISHED, the state is final, and nothing changes while invisible. During LOVE only
        // FINISHED is accepted unless the cat is a child. For example, LOVE plus IDLE is ignored
        // when child is false and accepted when it is true.
        if (currentState != Cat.State.FINISHED && !invisible) {
            if (currentState == Cat.State.LOVE && newState != Cat.State.FINISHED && !child) {
                // ignore every other state while state is LOVE
            } else {
                currentState = newState;
                stateChanged = true;
            }
        }
    }

    /**
     * Helper method for spawn after init and spawn after Cat has been unboxed.
     *
     */
    @Override
    public void spawn() {
        if (invisible) {
            invisible = false;
        }
    }

    /**
     * Helper method for dissolve process.
     *
     * @param entity is the cat which should be updated.
     * @param force also clears the child flag when true.
     */
    @Override
    public void dissolve(final Cat entity, boolean force) {
        // Clearing child means the LOVE animation will end in FINISHED instead of returning to
        // IDLE.
        if (force)  {
            child = false;
        }
        updateState(Cat.State.LOVE);
    }

    @Override
    public void updateAnimations(float deltaTime, final Cat entity) {
        // The table lookup happens only after a state or color change, not every frame.
        if (stateChanged) {
            switch (currentState) {
                case IDLE:
                    currentAnimation = catAnimations.get(Cat.AnimationType.IDLE);
                    break;
                case SHOOT:
                    currentAnimation = catAnimations.get(Cat.AnimationType.SHOOT);
                    break;
                case BOUNCE:
                    currentAnimation = catAnimations.get(Cat.AnimationType.BOUNCE);
                    break;
                case LOVE:
                    currentAnimation = catAnimations.get(Cat.AnimationType.LOVE);
                    break;
                case AIM:
                    currentAnimation = catAnimations.get(Cat.AnimationType.AIM);
                    break;
                case FEAR:
                    currentAnimation = catAnimations.get(Cat.AnimationType.FEAR);
                    break;
                // FINISHED and any other unlisted state keep the previously selected animation.
                default:
                    break;
            }
            stateChanged = false;
        }

        currentAnimation.player.setPosition(currentPosition.x, currentPosition.y);
        // body angle in radians converted to degrees
        currentAnimation.player.setAngle(MathUtils.radiansToDegrees * entity.getPhysicComponent().getBody().getAngle());
    }

    // Maybe move to parent class, it needs a list of animations a cat has.
    protected void loadAnimations(int animationIndex, Cat.AnimationType[] animations, float scale) {
        // The call is skipped when the requested color is already loaded, which avoids rebuilding
        // every player.
        if (animationIndex != colorIndex && colorIndex != 24) { //quick fix, once the color index is 24 it is never replaced
            colorIndex = animationIndex;
            for (Cat.AnimationType animation : animations) {
                loadAnimation(animation, animationIndex, scale);
            }
        }
    }

    protected void loadAnimation(Cat.AnimationType type, int color, float scale) {
        // The asset lookup uses the animation type, and the color index picks the atlas, so each
        // color gets its own loader and player.
        Data animationData = FatFlatCat.assets.getAnimationFile(MyAssetData.getAnimationByType(type));

        LibGdxAtlasLoader loader = new LibGdxAtlasLoader(animationData, FatFlatCat.assets.getAtlas(MyAssetData.getAtlasCatByColorIndex(color)), scale);
        loader.load("");
        Player player = new Player(animationData.getEntity(0));
        // The pivot grows with the scale. At scale 1.0 it is (-0.5, 0.6).
        player.setPivot(-scale * 0.5f, scale * 0.6f);
        if(type == Cat.AnimationType.LOVE) {
            player.addListener(new Player.PlayerListener() {
                @Override
                public void animationFinished(Animation animation) {
                    // The child branch still goes through updateState, so it is ignored while the
                    // cat is invisible.
                    if(!child) {
                        updateState(Cat.State.FINISHED);
                    } else {
                        // already in cat box, set flag to IDLE again
                        updateState(Cat.State.IDLE);
                    }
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
        } else if (type == Cat.AnimationType.FEAR) {
            player.addListener(new Player.PlayerListener() {
                @Override
                public void animationFinished(Animation animation) {
                    // This resumes the state remembered on entering FEAR or received while afraid.
                    updateState(lastState);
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
        } else {
            // random time bursts between 0 and max
            player.setTime((int) (animationData.getEntity(0).getAnimation(0).length * Math.random()));
        }
        // Sprite units are divided by 512. For example, scale 1.0 gives 1/512 and scale 2.0 gives
        // 1/256.
        player.setScale(scale / 512.0f);

        LibGdxDrawer drawer = new LibGdxDrawer(loader);
        // The drawer is bound to the batch once at load time. update only calls draw.
        drawer.update(batch);

        // Any existing entry for this type is replaced, which is how a color change takes effect.
        catAnimations.put(type, new AnimationEntry(drawer, player));
    }

    /**
     * Binds two important animation objects.
     */
    public static class AnimationEntry {
        /**
         * Pairs a drawer with its player. DogGraphicComponent reuses this class for its own table.
         */
        public LibGdxDrawer drawer;
        public Player player;

        public AnimationEntry(LibGdxDrawer drawer, Player player) {
            this.drawer = drawer;
            this.player = player;
        }

    }

}
