package net.jalmevex.cat.entity.controller;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.MapManager;

/**
 * Turns touch gestures on the player cat into an aim-and-shoot move and draws the aiming arrows.
 */
public class PlayerController
    extends PlayerControllerSubject
    implements GestureDetector.GestureListener
{
    /** ***************************************************************
     * PRIVATE ATTRIBUTES
     *******************************************************************/
    // Class tag for logging purpose
    private static final String TAG = PlayerController.class.getSimpleName();

    // Number of arrow displayed to help the player regulate is next move
    public static final float ARROW_COUNT = 7;

    /**
     * Arrow width and height in world units.
     */
    public static final float ARROW_SIZE = 1f / 8f;

    // Last regulation vector position
    private Vector3 lastPosition;

    // Regulation vector position start
    private Vector3 startPosition;


    /** ***************************************************************
     * PRIVATE ATTRIBUTES
     *******************************************************************/
    // True if player has touched one of the entity on the map, false otherwise
    private boolean touched;

    // Json parser
    private Json json = new Json();


    /** ***************************************************************
     * Components
     *******************************************************************/
    // A vector that contains position information of input events during a pan
    private Vector3 panPosition;

    // Game Map Manager
    private final MapManager mapManager;

    // Game camera
    private final OrthographicCamera camera;

    // Assets
    private final TextureRegion texture;

    // Input stage (UI stage)
    private final Stage ui;


    /** ***************************************************************
     * Constructor
     *******************************************************************/
    public PlayerController(MapManager mapManager, OrthographicCamera camera, Stage ui)
    {
        // Init panPosition
        this.panPosition = new Vector3();

        // A positive z marks the last position as not yet set by a pan
        this.lastPosition = new Vector3(0, 0, 10);

        // Creates the start position
        this.startPosition = new Vector3();

        this.camera = camera;
        this.mapManager = mapManager;

        this.texture = FatFlatCat.assets.getAtlas("textures/furniture/pack.atlas").findRegion("arrow");

        this.ui = ui;
    }

    /** ***************************************************************
     * GestureDetector.GestureListener Implementation
     *******************************************************************/
    /**
     * @param x Input X
     * @param y Input Y
     * @param pointer Input Pointer
     * @param button Input Button
     * @return true if the player has been touched, false otherwise
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button)
    {
        if (mapManager.getCurrentMap().turnsLeft()) {
            // Screen coordinates are converted to world coordinates before the player is
            // hit-tested.
            Vector3 worldCoords = camera.unproject(new Vector3(x, y, 0));

            this.touched = false;
            // The touch flag is cleared first so a miss cancels any earlier aim.
            if (mapManager.getPlayer().touch(worldCoords)) {
                this.touched = true;
                // Aiming is measured from the player's position at the moment of touch.
                this.startPosition.set(mapManager.getPlayer().getPhysicComponent().getPosition(), 0);
            }

            // Consumes the event only when the player was hit.
            return this.touched;
        }

        // With no turns left, touches are ignored and no aim starts.
        return false;
    }

    /**
     * @param x Input X
     * @param y Input Y
     * @param count Input Count
     * @param button Input Button
     * @return False
     */
    @Override
    public boolean tap(float x, float y, int count, int button)
    {
        this.touched = false;

        // A positive z marks the last position as unset, so no arrows are drawn after a tap.
        this.lastPosition.set(0, 0, 10);
        this.mapManager.getPlayer().release();

        return false;
    }

    @Override
    public boolean longPress(float x, float y)
    {
        return false;
    }

    /**
     * @param velocityX Input VelocityX
     * @param velocityY Input VelocityY
     * @param button Input Button
     * @return False
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button)
    {
        return false;
    }

    /**
     * @param x Input X
     * @param y Input Y
     * @param deltaX Input Delta X
     * @param deltaY Input Delta Y
     * @return False
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY)
    {
        // Check if the user has touched a cat
        if (touched) {
            // Get position
            this.panPosition.set(x, y, 0);

            /** Reverse camera projection */
            Vector3 unproject = this.camera.unproject(panPosition);

            /** Clamp the aim position around the start position */
            unproject.x = (MathUtils.clamp(
                unproject.x,
                startPosition.x - 6,
                startPosition.x + 6
            ));
            // The aim point stays within 6 units horizontally and 3.5 units vertically of the
            // start; from a start at (2, 1) a drag to (10, 1) is held at (8, 1).
            unproject.y = MathUtils.clamp(
                unproject.y,
                startPosition.y - 3.5f,
                startPosition.y + 3.5f);

            // Finally set the last position
            lastPosition.set(unproject);
        }
        return false;
    }

    /**
     * @param x Input X
     * @param y Input Y
     * @param pointer Input Pointer
     * @param button Input Button
     * @return False
     */
    @Override
    public boolean panStop(float x, float y, int pointer, int button)
    {
        // Check if the user has touched a pet
        if (touched) {
            // Notify to listening objects
            notify(this, PlayerControllerObserver.PlayerControllerEvent.PLAYER_SHOOT);

            // Add a force to the pet
            mapManager.getPlayer().getPhysicComponent().addForce(mapManager.getPlayer(), lastPosition);

            // Reset the touch status
            this.touched = false;
            // The last position is reset so the next touch does not shoot toward the old point.
            this.lastPosition.set(0, 0, 10);
        }
        return false;
    }

    /**
     * @param initialDistance Input Initial Distance
     * @param distance Input Distance
     * @return False
     */
    @Override
    public boolean zoom(float initialDistance, float distance)
    {
        return false;
    }

    /**
     * @param initialPointer1 Input Initial Pointer 1
     * @param initialPointer2 Input Initial Pointer 2
     * @param pointer1 Input Pointer 1
     * @param pointer2 Input Pointer 2
     * @return False
     */
    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
    {
        return false;
    }

    @Override
    public void pinchStop()
    {
    }

    /* *******************************************************************

     * PUBLIC METHODS

     ******************************************************************* */

    /**
     * Draw the user shoot regulation arrow
     *
     * @param dt : time since last render
     * @param batch: current game SpriteBatch
     */
    public void update(float dt, SpriteBatch batch)
    {
        // Check if is touched and have a valid last position
        if (touched && !(lastPosition.z > 0)) {
            // Check if the entity is moving
            if (mapManager.getPlayer().getPhysicComponent().isMoving()) {
                // While the player moves, the arrows keep following its current position.
                this.startPosition.set(mapManager.getPlayer().getPhysicComponent().getPosition(), 0);
            }

            batch.begin();

            /** Render arrows to help regulate */
            Vector3 sub = lastPosition.cpy().sub(startPosition);

            // Calculation the angle of rotation
            double atan2 = Math.atan2(sub.y, sub.x);
            // Converts radians to degrees for the batch; an aim straight up gives 90.
            float angle = (float) ((180 * atan2) / Math.PI);

            // Display regulation arrows
            for (int i = 1; i < ARROW_COUNT; i++) {
                // Draws arrows i = 1 to 6 at i/7 of the way from start to aim, offset by half the
                // size so each is centred and rotating about its middle.
                batch.draw(
                    texture,
                    startPosition.x + ((i / ARROW_COUNT) * sub.x) - ARROW_SIZE / 2,
                    startPosition.y + ((i / ARROW_COUNT) * sub.y) - ARROW_SIZE / 2,
                    ARROW_SIZE / 2, ARROW_SIZE / 2,
                    ARROW_SIZE, ARROW_SIZE,
                    1,
                    1,
                    angle
                );
            }

            batch.end();
        }
    }

    /**
     * Return player controller input stage
     * @return player controller input stage
     */
    public Stage getUi() {return this.ui; }
}
