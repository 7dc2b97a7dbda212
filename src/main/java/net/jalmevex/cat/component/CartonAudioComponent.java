package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.entity.Cat;

/**
 * The CartonAudioComponent plays the audio of the Carton object
 */

public class CartonAudioComponent extends AudioComponent {

    @Override
    public void receiveMessage(String message) {
        String[] parsedMessage = message.split(MESSAGE_TOKEN);
        if(parsedMessage.length == 0){
            return;
        }

        // play audio when cat in carton
        if(parsedMessage.length == 1){
            if(parsedMessage[0].equalsIgnoreCase(MESSAGE.CAT_BOXED.toString())){
                this.notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_CARTON);
            }
        }

        // play audio when cat out of carton
        if(parsedMessage.length == 2){
            if(parsedMessage[0].equalsIgnoreCase(MESSAGE.CAT_UNBOX.toString())){
                this.notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_CARTON);
            }
        }
    }

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {

    }
}
