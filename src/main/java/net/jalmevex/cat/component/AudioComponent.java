package net.jalmevex.cat.component;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.audio.AudioSubject;
import net.jalmevex.cat.entity.Cat;

/* The AudioComponent will carry an implementation of the AudioSubject interface allowing the
 * component to notify the AudioManager of events which require an audio output */
public abstract class AudioComponent extends AudioSubject implements Component {

    protected boolean muted = false;

    protected final Json json = new Json();

    /**
     * Every audio component sends its notifications to the shared AudioManager.
     */
    public AudioComponent() {
        addObserver(AudioManager.getInstance());
    }

    public abstract void beginContact(Contact contact, Cat self, Cat contacted);

    public void update(float dt) {

    }

    /**
     * Sets the flag only; the base class never reads it.
     */
    public void mute() {
        muted = true;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void receiveMessage(String message) {

    }
}
