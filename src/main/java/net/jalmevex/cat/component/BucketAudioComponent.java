/*
 * Plays the bucket sound when its entity receives a three-part CHANGE_COLOR message; contacts are
 * ignored.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.audio.AudioObserver;
import net.jalmevex.cat.entity.Cat;

public class BucketAudioComponent extends AudioComponent{

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {

    }

    @Override
    public void receiveMessage(String message){

        super.receiveMessage(message);

        String[] parsedMessage = message.split(MESSAGE_TOKEN);
        if(parsedMessage.length == 0){
            return;
        }

        if(parsedMessage.length == 3){
            if(parsedMessage[0].equalsIgnoreCase(MESSAGE.CHANGE_COLOR.toString()) ){
                // Uses the default pitch 1.0 and volume 0.8 from the two-argument notify.
                this.notify(AudioObserver.AudioCommand.SOUND_PLAY, AudioObserver.AudioTypeEvent.SOUND_BUCKET);
            }


        }


    }
}
