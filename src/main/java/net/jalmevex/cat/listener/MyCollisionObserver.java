/*
 * MyCollisionListener sends a position with DISSOLVE and null with COLLISION.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.math.Vector2;

public interface MyCollisionObserver {

    enum MyCollisionEvent {
        DISSOLVE, COLLISION
    }

    void notify(MyCollisionEvent event, Vector2 position);

}
