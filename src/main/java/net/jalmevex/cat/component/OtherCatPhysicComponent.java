/*
 * Physics for a non-player cat that can be boxed and released. Messages set flags (CAT_BOXED,
 * CAT_IS_CHILD, and CAT_UNBOX with a Vector3 payload), and spawn records a target point. Each
 * update then acts on these: it deactivates a boxed body, teleports the body to a pending spawn
 * point, and reactivates an unboxed, spawned body while pushing it away from the stored vector. A
 * one-second timer started by spawn and dissolve keeps isSolveable false until it runs out; the
 * parent's update runs last.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.map.MapManager;

public class OtherCatPhysicComponent extends CatPhysicComponent {

    /**
     * This vector serves both as the teleport target and as the point the reactivation impulse
     * pushes away from; it is null until spawn or CAT_UNBOX sets it.
     */
    private Vector3 boxForce;
    private boolean boxed = false;
    private boolean spawned = true;
    private boolean changePosition = false;

    private float solveTimer = 0f;

    @Override
    public void update(MapManager mapManager, Cat entity) {
        if (solveTimer > 0) {
            // Clamping at zero lets isSolveable's exact-zero test succeed; with 0.01 s left and a
            // 0.016 s frame the timer becomes 0, not -0.006.
            solveTimer = Math.max(solveTimer - Gdx.graphics.getDeltaTime(), 0);
        }

        if (boxed && body.isActive()) {
            body.setActive(false);
        }

        if (changePosition) {
            body.setTransform(boxForce.x, boxForce.y, body.getAngle());
            changePosition = false;

            // spawn in direction.
            Vector2 direction = new Vector2();
            direction.setToRandomDirection();
            // After the teleport to P, the stored point becomes P plus 3 times a random unit
            // direction d, so addForce's impulse (body minus point) is -3d, with length 3.
            boxForce.mulAdd(new Vector3(direction.x, direction.y, 0), 3f);
        }

        // Reactivation only happens while the body is inactive, so the impulse is applied once per
        // deactivation.
        if (!boxed && spawned && !body.isActive()) {
            body.setActive(true);
            addForce(entity, boxForce);
        }

        super.update(mapManager, entity);
    }

    /**
     * Send message to component.
     *
     * @param message message as json string.
     */
    @Override
    public void receiveMessage(String message) {
        // The parent sees every message first.
        super.receiveMessage(message);
        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length == 0) {
            return;
        }

        if (parts.length == 1) {

            if (parts[0].equalsIgnoreCase(Component.MESSAGE.CAT_BOXED.toString())) {
                // The body is put to sleep now, and the next update deactivates it.
                body.setAwake(false);
                boxed = true;

            } else if (parts[0].equalsIgnoreCase(Component.MESSAGE.CAT_IS_CHILD.toString())) {
                // A child cat is not reactivated by unboxing alone until spawn sets this flag
                // again.
                spawned = false;
            }
        }

        if (parts.length == 2 && parts[0].equalsIgnoreCase(Component.MESSAGE.CAT_UNBOX.toString())) {

            boxed = false;
            boxForce = json.fromJson(Vector3.class, parts[1]);
        }
    }

    @Override
    public void spawn(Vector3 spawnPoint) {
        solveTimer = 1f;
        changePosition = true;
        spawned = true;

        // The point is copied so that the later mulAdd does not alter the caller's vector.
        boxForce = spawnPoint.cpy();
    }

    /**
     * dissolve object. remove from game.
     */
    @Override
    public void dissolve(Cat entity, boolean force) {
        super.dissolve(entity, force);

        solveTimer = 1f;
    }

    @Override
    public boolean isSolveable() {
        return solveTimer == 0;
    }

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {
        if (!self.isSolved() && !self.isBouncing()) {
            // The bounce state is sent only when the cat is neither solved nor already bouncing,
            // which avoids repeating the message on every contact.
            self.sendMessage(Component.MESSAGE.CURRENT_STATE, json.toJson(Cat.State.BOUNCE));
        }
    }

    @Override
    public boolean isBoxed() {
        return boxed;
    }
}
