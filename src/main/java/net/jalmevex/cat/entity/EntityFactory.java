/*
 * Builds game entities as Cat objects. It reads the entity type from an EntityConfig and joins a
 * fresh input, physics, graphics and audio component with the given map. The caller gets back a
 * Cat but not the config: getEntity never attaches it, so the Cat keeps its own default
 * EntityConfig until setEntityConfig is called.
 */
package net.jalmevex.cat.entity;

import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.component.AnimatedGraphicComponent;
import net.jalmevex.cat.component.BrunoGraphicComponent;
import net.jalmevex.cat.component.BucketAudioComponent;
import net.jalmevex.cat.component.BucketPhysicComponent;
import net.jalmevex.cat.component.CartonAudioComponent;
import net.jalmevex.cat.component.CartonGraphicComponent;
import net.jalmevex.cat.component.CartonPhysicComponent;
import net.jalmevex.cat.component.CatAudioComponent;
import net.jalmevex.cat.component.CatGraphicComponent;
import net.jalmevex.cat.component.CatPhysicComponent;
import net.jalmevex.cat.component.DestroyableAudioComponent;
import net.jalmevex.cat.component.DestroyableGraphicComponent;
import net.jalmevex.cat.component.DestroyablePhysicComponent;
import net.jalmevex.cat.component.DogAudioComponent;
import net.jalmevex.cat.component.DogGraphicComponent;
import net.jalmevex.cat.component.FanAudioComponent;
import net.jalmevex.cat.component.FanGraphicComponent;
import net.jalmevex.cat.component.FanPhysicComponent;
import net.jalmevex.cat.component.InputComponent;
import net.jalmevex.cat.component.ObjectAudioComponent;
import net.jalmevex.cat.component.ObjectGraphicComponent;
import net.jalmevex.cat.component.OtherCatPhysicComponent;
import net.jalmevex.cat.component.PhysicComponent;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.map.Map;

public class EntityFactory
{
    /** *****************************************************************
     * ENUM DECLARATION
     ******************************************************************* */
    /** All types of entity that can be generated */
    public enum EntityType
    {
        /**
         * Cat.isPlayer compares the config's entity id against PLAYER, so only entities built from
         * a PLAYER config report themselves as the player.
         */
        PLAYER,
        OTHERCAT,
        OBJECT,
        BUCKET,
        DESTROYABLE,
        CARTON,
        AQUARIUM,
        FAN,
        DOG
    }

    /** *****************************************************************
     * PRIVATE/PUBLIC ATTRIBUTES
     ******************************************************************* */
    private static Json json = new Json();

    /** *****************************************************************
     * METHODS
     ******************************************************************* */
    /**
     * Return an Entity based on the data contained in an Entity config
     * @param config Entity config
     * @param map Current Map
     * @return a game Entity, or null for an unknown type
     */
    public static Cat getEntity(EntityConfig config, Map map)
    {
        // The result stays null only if no case matches; each of the nine listed types has its own
        // case.
        Cat cat = null;

        // Switching on an enum throws NullPointerException when getEntityId returns null, so the
        // config must carry an entity id.
        switch (config.getEntityId())
        {
            // Each case creates new component instances, so no two entities share component state;
            // every case uses a plain InputComponent.
            case PLAYER:
                cat = new Cat(
                    new InputComponent(),
                    new CatPhysicComponent(),
                    new BrunoGraphicComponent(),
                    new CatAudioComponent(),
                    map
                );
                break;
            case OTHERCAT:
                cat = new Cat(
                    new InputComponent(),
                    new OtherCatPhysicComponent(),
                    new CatGraphicComponent(),
                    new CatAudioComponent(),
                    map
                );
                break;
            case OBJECT:
                cat = new Cat(
                    new InputComponent(),
                    new PhysicComponent(),
                    new ObjectGraphicComponent(),
                    new ObjectAudioComponent(),
                    map
                );
                break;
            case BUCKET:
                cat = new Cat(
                    new InputComponent(),
                    new BucketPhysicComponent(),
                    new ObjectGraphicComponent(),
                    new BucketAudioComponent(),
                    map
                );
                // This overwrites whatever texture the JSON config gave, and it changes the
                // caller's config object itself, after the Cat has been built.
                config.setTexture("colorbucketopen");
                break;
            case DESTROYABLE:
                cat = new Cat(
                    new InputComponent(),
                    new DestroyablePhysicComponent(),
                    new DestroyableGraphicComponent(),
                    new DestroyableAudioComponent(),
                    map
                );
                break;

            case CARTON:
                cat = new Cat(
                        new InputComponent(),
                        new CartonPhysicComponent(),
                        new CartonGraphicComponent(),
                        new CartonAudioComponent(),
                        map
                );
                break;

            // An aquarium uses the base PhysicComponent and ObjectAudioComponent like OBJECT, and
            // differs only in its animated graphics and fixed texture.
            case AQUARIUM:
                cat = new Cat(
                        new InputComponent(),
                        new PhysicComponent(),
                        new AnimatedGraphicComponent(),
                        new ObjectAudioComponent(),
                        map
                );
                // As with BUCKET, the config's texture is replaced; here it is a file path rather
                // than a bare region name.
                config.setTexture("textures/furniture/aquarium.png");
                break;

            case FAN:
                cat = new Cat(
                        new InputComponent(),
                        new FanPhysicComponent(),
                        new FanGraphicComponent(),
                        new FanAudioComponent(),
                        map
                );
                break;
            // A dog shares the fan's physics component type but has its own graphics and audio.
            case DOG:
                cat = new Cat(
                        new InputComponent(),
                        new FanPhysicComponent(),
                        new DogGraphicComponent(),
                        new DogAudioComponent(),
                        map
                );
                break;
        }

        return cat;
    }
}
