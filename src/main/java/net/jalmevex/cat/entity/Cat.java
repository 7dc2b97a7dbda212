package net.jalmevex.cat.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.component.AudioComponent;
import net.jalmevex.cat.component.Component;
import net.jalmevex.cat.component.GraphicComponent;
import net.jalmevex.cat.component.InputComponent;
import net.jalmevex.cat.component.PhysicComponent;
import net.jalmevex.cat.config.EntityConfig;
import net.jalmevex.cat.map.Map;
import net.jalmevex.cat.map.MapManager;

/**
 * A cat is any game entity built from one input, one physic, one graphic and one audio component;
 * EntityFactory picks which implementations are combined.
 */
public class Cat
{
    /** ***************************************************************
     * ENUM DECLARATION
     *******************************************************************/

    public enum State
    {
        /**
         * The cat's state is read from its graphic component; FINISHED and BARK have no matching
         * animation type.
         */
        IDLE,
        BOUNCE,
        SHOOT,
        LOVE,
        AIM,
        FINISHED,
        BARK,
        FEAR
    }

    /**
     * Enum of cat animation types.
     */
    public enum AnimationType
    {
        IDLE,
        BOUNCE,
        SHOOT,
        LOVE,
        AIM,
        FEAR
    }

    /** ***************************************************************
     * PRIVATE ATTRIBUTES
     *******************************************************************/

    // Is cat descending from another cat
    private boolean isChild = false;

    // Storage for all cat components
    private final Array<Component> components = new Array<Component>();

    // Current cat config
    private EntityConfig config = new EntityConfig();

    // Cat Json parser
    private Json json = new Json();

    /** ***************************************************************
     * COMPONENTS
     *******************************************************************/
    // Cat's input component
    private final InputComponent inputComponent;

    // Cat's physic component
    private final PhysicComponent physicComponent;

    // Cat's graphic component
    private final GraphicComponent graphicComponent;

    // Cat's audio component
    private final AudioComponent audioComponent;

    // Map the cat belongs to
    private final Map map;

    /** ***************************************************************
     * Constructor
     *******************************************************************/

    /**
     * Cat Constructor
     *
     * @param inputComponent: Cat Input Component
     * @param physicComponent: Cat Physic Component
     * @param graphicComponent: Cat Graphic Component
     * @param audioComponent: Cat Audio Component
     * @param map: Map the cat belongs to
     */
    public Cat(
            InputComponent inputComponent,
            PhysicComponent physicComponent,
            GraphicComponent graphicComponent,
            AudioComponent audioComponent,
            Map map)
    {
        // Init and set input component
        this.inputComponent = inputComponent;

        // Init and set physic component
        this.physicComponent = physicComponent;

        // Init and set graphic component
        this.graphicComponent = graphicComponent;

        // Init and set audio component
        this.audioComponent = audioComponent;

        // Add input component to components
        components.add(this.inputComponent);

        // Add physic component to components
        components.add(this.physicComponent);

        // Add graphic component to components
        components.add(this.graphicComponent);

        // Add audio component to components
        components.add(this.audioComponent);

        // The component fields are final, so the components given here stay bound to this cat for
        // its whole life.
        this.map = map;
    }

    /* ****************************************************************
     * PUBLIC METHODS
     ******************************************************************/

    /**
     * Create cat physic body definition
     *
     * @return the cat physic body definition
     */
    public BodyDef createBodyDef()
    {
        // The physic component builds the body definition, so the body's setup depends on the
        // physic component chosen for this entity type.
        return this.physicComponent.getBodyDef(this);
    }

    /**
     * Perform an update of the cat state.
     *
     * @param mapManager: Current game MapManager
     * @param batch: Current Game spriteBatch
     * @param dt: Time since last update
     */
    public void update(MapManager mapManager, SpriteBatch batch, float dt)
    {
        // Update physicComponent
        this.physicComponent.update(mapManager, this);

        // Update graphicComponent
        this.graphicComponent.update(this, batch, dt);

        // Update audioComponent
        this.audioComponent.update(dt);
    }

    /**
     * Sends a message to an entity to notify it about a change in the game.
     * @param messageType message type
     * @param args message arguments
     */
    public void sendMessage(Component.MESSAGE messageType, String... args)
    {
        // Create full message
        String fullMessage = messageType.toString();
        // Each argument is appended after a ":::::" separator, so a message with args "a" and "b"
        // becomes "<TYPE>:::::a:::::b"; with no args the message is only the type name.
        for (String string : args)
        {
            fullMessage+= Component.MESSAGE_TOKEN + string;
        }

        // Send message to all entity components
        for (Component component : components)
        {
            // Every component receives the same string in insertion order: input, physic, graphic,
            // audio.
            component.receiveMessage(fullMessage);
        }
    }

    /**
     * Notify the cat that an other entity has started to collide with it
     * @param contact : The current contact
     * @param contacted : The contacted cat
     */
    public void beginContact(Contact contact, Cat contacted)
    {
        // Physics reacts to the contact before audio, so audio sees the physic component's updated
        // state.
        this.getPhysicComponent().beginContact(contact, this, contacted);

        this.getAudioComponent().beginContact(contact, this, contacted);
    }

    /**
     * Notify the cat that an other entity has stop to collide with it
     * @param contact : The current contact
     * @param contacted : The contacted cat
     */
    public void endContact(Contact contact, Cat contacted)
    {
        // Only the physic component is told when a contact ends; audio reacts only to the start of
        // a contact.
        this.getPhysicComponent().endContact(contact, this, contacted);
    }

    /**
     * Starts the cat dissolving process
     */
    public void dissolve() { this.dissolve(false); }
    /**
     * Graphic dissolving starts before physic dissolving; the force flag is passed to both
     * unchanged.
     */
    public void dissolve(boolean force)
    {
        this.getGraphicComponent().dissolve(this, force);
        this.getPhysicComponent().dissolve(this, force);
    }

    /**
     * Spawn the cat at spawnPoint
     * @param spawnPoint the spawn point
     */
    public void spawn(Vector3 spawnPoint)
    {
        // The graphic component is reset before the body is placed at the spawn point.
        this.getGraphicComponent().spawn();
        this.getPhysicComponent().spawn(spawnPoint);
    }

    public void mute()
    {
        this.getAudioComponent().mute();
    }

    /**
     * Detect if the cat is in IDLE or AIM state
     * @return true if the cat is in IDLE or AIM state false otherwise
     */
    public boolean isIdle()
    {
        // AIM counts as idle here, so a cat being aimed is still treated as at rest.
        return this.graphicComponent.getCurrentState() == State.IDLE
                ||  this.graphicComponent.getCurrentState() == State.AIM;
    }

    /**
     * Detect if the cat is in a strict IDLE state
     * @return true if the cat is in IDLE state or boxed, false otherwise
     */
    public boolean isStrictIdle()
    {
        // A boxed cat counts as strictly idle whatever its graphic state.
        return this.graphicComponent.getCurrentState() == State.IDLE || physicComponent.isBoxed();
    }

    /**
     * Detect if the cat is moving or not
     * @return true if the cat is moving, false otherwise
     */
    public boolean isMoving() { return this.physicComponent.isMoving(); }

    /**
     * Detect if the cat has been solved (LOVE state, or FEAR about to turn into LOVE, or FINISHED)
     * @return true if the cat has been solved, false otherwise
     */
    public boolean isSolved()
    {
        // A child cat never counts as solved, even in LOVE or FINISHED state.
        return (this.graphicComponent.getCurrentState() == State.LOVE
                || (this.graphicComponent.getCurrentState() == State.FEAR
                && this.graphicComponent.getNextState() == State.LOVE)
                || isFinished())
                && !this.isChild();
    }

    /**
     * Set the cat's sprite batch
     * @param batch current game SpriteBatch
     */
    public void setBatch(SpriteBatch batch) { this.graphicComponent.setBatch(batch); }

    /**
     * Return true if the current state equal to the BOUNCE state
     * @return true if the cat is bouncing, false otherwise
     */
    public boolean isBouncing()
    {
        return this.getGraphicComponent().getCurrentState() == State.BOUNCE;
    }

    /**
     * Detect if the cat currently has a body in the world
     * @return true if the cat has a body in the world, false otherwise
     */
    public boolean hasBodyInWorld() { return this.physicComponent.hasBodyInWorld(); }

    /**
     * Return true if the cat is the player cat
     * @return true if the cat is the player cat, false otherwise
     */
    public boolean isPlayer()
    {
        // Compares the configured entity id with PLAYER; a config with a null id throws here.
        return getEntityConfig().getEntityId().equals(EntityFactory.EntityType.PLAYER);
    }

    /**
     * Indicate if the cat is a child (descendent of an other cat)
     */
    public void setChild()
    {
        // There is no way to clear this flag once set.
        this.isChild = true;
    }

    /**
     * Get the cat isChild attribute
     * @return isChild attribute
     */
    public boolean isChild()
    {
        return this.isChild;
    }

    /**
     * Detect if the cat is solve able
     * @return true if cat is solve-able, false otherwise
     */
    public boolean isSolveable() { return this.getPhysicComponent().isSolveable(); }

    /**
     * Return true if the cat is in FINISHED state
     */
    public boolean isFinished() { return this.graphicComponent.getCurrentState() == Cat.State.FINISHED;}

    /**
     * Perform cat actions when touched by the user
     *
     * @param worldCoords: touch world coordinates
     * @return true if the cat has been successfully touched, false otherwise
     */
    public boolean touch(Vector3 worldCoords) { return this.inputComponent.hit(this, worldCoords); }

    /**
     * Perform cat release when touch released
     */
    public void release() { this.inputComponent.release(this);}

    /**
     * Set the cat physic body
     * @param body a box2D physic body
     */
    public void setPhysicBody(Body body)
    {
        this.physicComponent.setBody(this, body);
    }

    /**
     * Remove the cat's physic body from the world
     * @param world the game physic world
     */
    public void removePhysicsBody(World world)
    {
        this.physicComponent.removeBody(this, world);
    }

    /**
     * Set the EntityConfig of the cat
     * @param config the new EntityConfig of the cat
     */
    public void setEntityConfig(EntityConfig config) { this.config = config;}

    /**
     * Get the current Entity Config of the cat
     * @return a entity config object
     */
    public EntityConfig getEntityConfig() { return this.config; }

    /**
     * Return an Entity configuration and fill it with data from a JSON file
     * @param file : JSON file
     * @return a populate Entity Config object
     */
    public static EntityConfig getEntityConfig(String file)
    {
        Json json = new Json();
        // Reads the file from the internal assets; a missing file or a malformed one makes the
        // parse throw.
        return json.fromJson(EntityConfig.class, Gdx.files.internal(file));
    }

    /**
     * Get the cat AudioComponent
     * @return a audio component
     */
    public AudioComponent getAudioComponent() { return this.audioComponent; }

    /**
     * Get the cat PhysicComponent
     * @return a physic component
     */
    public PhysicComponent getPhysicComponent() { return this.physicComponent; }

    /**
     * Get the cat GraphicComponent
     * @return a graphic component
     */
    public GraphicComponent getGraphicComponent() {return this.graphicComponent; }
}
