/*
 * Forwards audio commands to every registered observer in the order they were added; the
 * two-argument notify supplies pitch 1.0 and volume 0.8.
 */
package net.jalmevex.cat.audio;

import com.badlogic.gdx.utils.Array;

/* The AudioSubject communicates with and sends AudioCommands to an AudioObserver */
public class AudioSubject {
    Array<AudioObserver> observers = new Array<AudioObserver>();

    public void addObserver(AudioObserver audioObserver) {
        // Duplicates are not filtered, so an observer added twice is notified twice for each
        // command.
        observers.add(audioObserver);
    }

    public void clearObserver() {
        observers.clear();
    }

    public void notify(AudioObserver.AudioCommand audioCommand, AudioObserver.AudioTypeEvent audioTypeEvent) {
        notify(audioCommand, audioTypeEvent, 1.0f, 0.8f);
    }

    public void notify(final AudioObserver.AudioCommand command, final AudioObserver.AudioTypeEvent event, final float pitch, final float volume) {
        for (int i = 0; i < observers.size; i++) {
            observers.get(i).onNotify(command, event, pitch, volume);
        }
    }

}
