/*
 * After the base handling, plays the destroy sound for a two-part DESTROY message. Contacts
 * produce no sound here.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.entity.Cat;

public class DestroyableAudioComponent extends AudioComponent {

    @Override
    public void beginContact(Contact contact, Cat entity, Cat contacted) {
        // not used
    }

    @Override
    public void receiveMessage(final String message) {
        super.receiveMessage(message);

        String[] parts = message.split(MESSAGE_TOKEN);

        // DESTROY carries the entity's config as the second part, as DestroyablePhysicComponent
        // sends it.
        if (parts.length == 2) {
            if (parts[0].equalsIgnoreCase(MESSAGE.DESTROY.toString())) {
                notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_DESTROY);
            }
        }
    }
}
