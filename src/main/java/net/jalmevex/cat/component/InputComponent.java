/*
 * Turns pointer input into state messages. A world coordinate is tested against the entity's
 * graphic bounding box, and on a hit the entity switches to AIM; release switches it back to IDLE.
 * Messages sent to this component are ignored.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.entity.Cat;

public class InputComponent implements Component {

    protected Json json = new Json();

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

    }

    public boolean hit(Cat entity, Vector3 worldCoords) {
        boolean result = true;

        // Only the x and y of the world coordinate are used; a miss leaves the entity's state
        // untouched and returns false.
        if (entity.getGraphicComponent().getBoundingBox().contains(worldCoords.x, worldCoords.y)) {
            entity.sendMessage(Component.MESSAGE.CURRENT_STATE, json.toJson(Cat.State.AIM));
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Sends IDLE unconditionally, even if no earlier hit succeeded.
     */
    public void release(Cat entity) {
        entity.sendMessage(Component.MESSAGE.CURRENT_STATE, json.toJson(Cat.State.IDLE));
    }
}
