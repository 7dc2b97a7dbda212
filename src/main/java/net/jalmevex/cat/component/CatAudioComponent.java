/*
 * Gives cats an audio component that plays nothing: messages, frame updates and contacts are all
 * ignored.
 */
package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;

import net.jalmevex.cat.entity.Cat;

public class CatAudioComponent extends AudioComponent{
    @Override
    public void receiveMessage(String message) {

    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void beginContact(Contact contact, Cat self, Cat contacted) {

    }
}
