package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;

/**
 * The BucketPhysicComponent is responsible for physical part of Bucket object
 */

public class BucketPhysicComponent extends PhysicComponent {

    public BucketPhysicComponent() {
    }


    @Override
    public void preSolve(Contact contact, Cat entity, Cat contacted) { // switches off collision
       // Disabling the contact on every preSolve lets bodies pass through the bucket while
       // beginContact still fires.
       contact.setEnabled(false);
    }


    @Override
    public void beginContact(Contact contact, Cat entity, Cat contacted) { // action when contact starts
            // calls message to change color of contacted object
            if(!contacted.isSolved() && (contacted.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.OTHERCAT))){

                // The bucket and the cat both get the same message, so the bucket can play its
                // sound and the cat can change colour.
                entity.sendMessage(MESSAGE.CHANGE_COLOR, json.toJson(entity.getEntityConfig().getPhysicConfig().getSpecialMechanicConfig().getColor()),json.toJson(contacted.getEntityConfig()));
                contacted.sendMessage(MESSAGE.CHANGE_COLOR, json.toJson(entity.getEntityConfig().getPhysicConfig().getSpecialMechanicConfig().getColor()),json.toJson(contacted.getEntityConfig()));
            }
    }
}
