/*
 * An audio component that overrides the begin-contact callback with an empty body, so it ignores
 * contacts.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;

public class ObjectAudioComponent extends AudioComponent {

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {

    }
}
