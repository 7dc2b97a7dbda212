/*
 * Reacts to physics contacts by sending messages. When another entity's contact begins, its own
 * entity is told the angle towards that entity and whether this component is muzzled; unless
 * muzzled, the other entity also gets a CAT_IN_RADIUS message carrying the FEAR state and this
 * body's position. When the contact ends, the other entity gets CAT_OUT_OF_RADIUS. Single-part
 * messages toggle the two flags that gate all of this.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;

public class FanPhysicComponent extends PhysicComponent {

    /**
     * Set by MUZZLE, and no code here clears it; while set, contacted entities get no messages,
     * but the own entity still hears about them.
     */
    private boolean muzzled = false;
    /**
     * Turned off by LEVEL_FINISHED and back on by LEVEL_UNFINISHED; while off, contacts produce no
     * messages at all.
     */
    private boolean active = true;

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {

        if (active) {

            Vector2 bodyCoord = body.getPosition();
            Vector2 contactedCoord = contacted.getPhysicComponent().getPosition();

            // atan2 of the y and x offsets gives radians in (-π, π], so a cat directly to the left
            // gives π and leaves as 180 degrees.
            float angle = (float) Math.atan2(contactedCoord.y - bodyCoord.y, contactedCoord.x - bodyCoord.x);
            // The angle goes out in degrees, so a cat straight above gives 90.
            self.sendMessage(Component.MESSAGE.CAT_IN_RADIUS,
                    json.toJson((float) Math.toDegrees(angle)),
                    json.toJson(muzzled)
            );

            if (!muzzled) {
                contacted.sendMessage(Component.MESSAGE.CAT_IN_RADIUS,
                        json.toJson(Cat.State.FEAR),
                        json.toJson(self.getPhysicComponent().getPosition())
                );
            }
        }

    }

    @Override
    public void endContact(Contact contact, Cat self, Cat contacted) {

        if (active && !muzzled) {
            contacted.sendMessage(Component.MESSAGE.CAT_OUT_OF_RADIUS);
        }

    }

    /**
     * Send message to component.
     *
     * @param message message as json string.
     */
    @Override
    public void receiveMessage(String message) {

        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length == 0) {
            return;
        }

        // Only one-part messages change state; messages with payloads are ignored.
        if (parts.length == 1) {
            if (parts[0].equalsIgnoreCase(Component.MESSAGE.MUZZLE.toString())) {
                muzzled = true;
            } else if (parts[0].equalsIgnoreCase(Component.MESSAGE.LEVEL_FINISHED.toString())) {
                active = false;
            } else if (parts[0].equalsIgnoreCase(Component.MESSAGE.LEVEL_UNFINISHED.toString())) {
                active = true;
            }
        }
    }
}
