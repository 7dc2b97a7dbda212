package net.jalmevex.cat.component;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;
import net.jalmevex.cat.map.MapManager;

/**
 * The CartonPhysicComponent is responsible for physical part of Carton object
 */

public class CartonPhysicComponent extends PhysicComponent {

    private Cat boxedCat;
    private Cat box;

    // number of shots since cat was boxed
    private int shotSinceBoxed = 0;

    /**
     * @return true if no cat is boxed
     */
    public boolean isEmpty() {
        return boxedCat == null;
    }

    /**
     * The method processes messages
     * @param msg
     */
    @Override
    public void receiveMessage(String msg) {
        String[] parsedMessage = msg.split(MESSAGE_TOKEN);
        if (parsedMessage.length == 0) {
            return;
        }

        if (parsedMessage.length == 1) {
            // increase shot counter if player shoot and cat is boxed
            if (parsedMessage[0].equalsIgnoreCase(MESSAGE.PLAYER_WAS_SHOT.toString()) && (boxedCat != null)) {
                shotSinceBoxed++;
            }
        }
    }

    @Override
    public void update(MapManager mapManager, Cat entity) {
        super.update(mapManager, entity);
        // Checked every frame, so the unboxing happens on the update right after the third shot.
        unboxing();
    }

    /**
     * The method unboxes the cat as soon as 3 shots were made since the cat was boxed
     */
    private void unboxing() {
        if (shotSinceBoxed == 3) {
            Vector3 pos = new Vector3(getBody().getPosition(), 0);
            // Both the carton and the cat get the body position, so the cat can be placed there
            // again.
            box.sendMessage(MESSAGE.CAT_UNBOX, json.toJson(pos));
            boxedCat.sendMessage(MESSAGE.CAT_UNBOX, json.toJson(pos));

            boxedCat = null;
            box = null;
            shotSinceBoxed = 5; // blocks further counting and boxing

        }
    }

    /**
     * The method boxes an unsolved cat on contact with the Carton
     * @param contact
     * @param self
     * @param contacted
     */
    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {
        // shotSinceBoxed below 3 stops a second boxing once the carton has been used.
        if (isEmpty() && shotSinceBoxed < 3) {
            if (contacted.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.OTHERCAT)) {
                if (!contacted.isSolved()) {
                    boxedCat = contacted;
                    box = self;
                    self.sendMessage(MESSAGE.CAT_BOXED);
                    contacted.sendMessage(MESSAGE.CAT_BOXED);
                }
            }
        }
    }
}
