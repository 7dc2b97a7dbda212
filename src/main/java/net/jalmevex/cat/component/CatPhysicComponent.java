/*
 * Makes a cat's physics react to a fan. A three-part CAT_IN_RADIUS message stores the fan's
 * position from its JSON third part, and CAT_OUT_OF_RADIUS clears it. Each update runs the base
 * physics first, then adds a repel from the fan while the cat is in range and the current map is
 * not stopped.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.math.Vector2;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.map.MapManager;

public class CatPhysicComponent extends PhysicComponent {

    protected boolean inFanRange;

    protected Vector2 fanCoord;

    public CatPhysicComponent() {
        // set default values
        inFanRange = false;
        fanCoord = null;
    }

    @Override
    public void update(MapManager mapManager, Cat entity) {
        super.update(mapManager, entity);

        // push the cat away from the fan while it is in range and the map is running
        if(!mapManager.getCurrentMap().isStopped()) {
            // Both the flag and the coordinate are checked, so a range flag without a position
            // adds no force.
            if (inFanRange && fanCoord != null){
                addRepel(fanCoord);
            }
        }
    }

    @Override
    public void receiveMessage(final String message) {
        super.receiveMessage(message);

        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length != 0) {
            if (parts.length == 1) {
                if (parts[0].equalsIgnoreCase(MESSAGE.CAT_OUT_OF_RADIUS.toString())) {
                    inFanRange = false;
                    fanCoord = null;
                }
            }
            if (parts.length == 3) {
                if (parts[0].equalsIgnoreCase(MESSAGE.CAT_IN_RADIUS.toString())) {
                    // The same three-part message reaches the graphic component, which reads its
                    // first two parts instead.
                    fanCoord = json.fromJson(Vector2.class, parts[2]);
                    inFanRange = true;
                }
            }
        }
    }
}
