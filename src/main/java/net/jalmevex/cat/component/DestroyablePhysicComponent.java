/*
 * When a player or another cat touches this entity, it sends DESTROY with its own config
 * serialized to JSON. Contacts with other entity types are ignored.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;
import net.jalmevex.cat.entity.EntityFactory;

public class DestroyablePhysicComponent extends PhysicComponent {

    @Override
    public void beginContact(Contact contact, Cat entity, Cat contacted) {
        if(contacted.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.OTHERCAT) || contacted.getEntityConfig().getEntityId().equals(EntityFactory.EntityType.PLAYER)) {
            entity.sendMessage(MESSAGE.DESTROY, json.toJson(entity.getEntityConfig()));
        }
    }
}
