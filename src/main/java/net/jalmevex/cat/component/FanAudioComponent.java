/*
 * Plays the fan sound on contact unless the fan is muzzled or the level is finished. MUZZLE sets
 * muted with no way back, while LEVEL_FINISHED and LEVEL_UNFINISHED switch playback off and back
 * on.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.entity.Cat;

public class FanAudioComponent extends AudioComponent {

    private boolean active;

    public FanAudioComponent () {
        active = true;
    }

    @Override
    public void beginContact(Contact contact, Cat entity, Cat contacted) {
        // Both flags must allow it. Unfinishing a level does not undo a muzzle.
        if(!muted && active) {
            notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_FAN);
        }
    }

    @Override
    public void receiveMessage(final String message) {

        String[] parts = message.split(MESSAGE_TOKEN);

        if (parts.length == 1) {
            if (parts[0].equalsIgnoreCase(MESSAGE.MUZZLE.toString())) {
                muted = true;
            } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_FINISHED.toString())) {
                active = false;
            } else if (parts[0].equalsIgnoreCase(MESSAGE.LEVEL_UNFINISHED.toString())) {
                active = true;
            }
        }
    }
}
