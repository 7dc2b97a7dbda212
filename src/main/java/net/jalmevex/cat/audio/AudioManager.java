/*
 * Plays music and sound effects, loading each audio file on first request and caching it by asset
 * path. Components send commands through AudioSubject, which calls onNotify; each command selects
 * a private play or stop method. The public helpers play fixed interface sounds. The music and
 * sound mute flags start from saved preferences, and every toggle updates the flag and saves it
 * again.
 */
package net.jalmevex.cat.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.Hashtable;

import net.jalmevex.cat.FatFlatCat;

/* The AudioManager implements the AudioObserver interface and is responsible for receiving notifications
 * from audible entities in the game and then playing back the corresponding audio */
public class AudioManager implements AudioObserver {

    private static final String TAG = AudioManager.class.getSimpleName();

    /**
     * Single shared instance, created on the first getInstance call; each AudioComponent registers
     * it as an observer in its constructor.
     */
    private static AudioManager instance = null;

    /**
     * Keyed by asset path, so each file is loaded once and the same Music or Sound object is
     * reused until dispose releases them.
     */
    private Hashtable<String, Music> queuedMusic = new Hashtable<String, Music>();
    private Hashtable<String, Sound> queuedSounds = new Hashtable<String, Sound>();

    /**
     * Boolean.valueOf treats anything other than a case-insensitive "true" as false, so a missing
     * preference means unmuted.
     */
    private boolean musicMuted = Boolean.valueOf(FatFlatCat.getPreference("music-mute", "false"));
    private boolean soundMuted = Boolean.valueOf(FatFlatCat.getPreference("sound-mute", "false"));

    public static AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    /**
     * Pauses rather than stops, so playing the same Music again resumes where it left off; a path
     * never played is ignored.
     */
    private void stopMusic(String fullFilePath) {
        Music music = queuedMusic.get(fullFilePath);

        if (music != null) {
            music.pause();
        }
    }

    private void stopSound(String fullFilePath) {
        Sound sound = queuedSounds.get(fullFilePath);

        if (sound != null) {
            sound.stop();
        }
    }

    /**
     * Interface sounds use pitch 1.0 and volume 0.8, the same defaults as AudioSubject's
     * two-argument notify; contact sounds use volume 0.3.
     */
    public void playSuccess(){
        playSound(AudioTypeEvent.SOUND_SUCCESS.getValue(), false, 1.0f, 0.8f);
    }

    public void playUnlockSound() {
        playSound(AudioTypeEvent.SOUND_UNLOCK.getValue(), false, 1.0f, 0.8f);
    }

    public void playBackSound() {
        playSound(AudioTypeEvent.SOUND_BACK.getValue(), false, 1.0f, 0.8f);
    }

    public void playButtonSound() {
        playSound(AudioTypeEvent.SOUND_BUTTON.getValue(), false, 1.0f, 0.8f);
    }

    public void playContactSound() {
        playSound(AudioTypeEvent.SOUND_CONTACT.getValue(), false, 1.0f, 0.3f);
    }

    private Music playMusicHack(String fullFilePath) {
        Music music = queuedMusic.get(fullFilePath);

        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal(fullFilePath));
            queuedMusic.put(fullFilePath, music);
        }

        // don't start playback if sounds muted
        if (!soundMuted) {
            music.setVolume(0.8f);
            music.play();
        }

        return music;
    }

    /**
     * Stops earlier instances first so an effect never overlaps itself, then plays a new centred
     * instance and applies looping to its id. While sound is muted the file is still loaded and
     * cached, but nothing plays.
     */
    private Sound playSound(String fullFilePath, boolean loop, float pitch, float volume) {
        Sound sound = queuedSounds.get(fullFilePath);

        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal(fullFilePath));
            queuedSounds.put(fullFilePath, sound);
        }

        if (!soundMuted) {
            sound.stop();
            long soundId = sound.play(volume, pitch, 0.0f);
            sound.setLooping(soundId, loop);
        }

        return sound;
    }

    private Music playMusic(boolean isLooping, String fullFilePath) {
        Music music = queuedMusic.get(fullFilePath);

        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal(fullFilePath));
            queuedMusic.put(fullFilePath, music);
        }

        // Muting sets the volume to 0 instead of skipping playback, so the track keeps running and
        // unmuteMusic can restore it to 0.3.
        if (musicMuted) {
            music.setVolume(0.0f);
        } else {
            music.setVolume(0.3f);
        }

        // Only a track that is not playing is started, so repeated requests do not restart it; the
        // looping flag is applied only at that point.
        if (!music.isPlaying()) {
            music.setLooping(isLooping);
            music.play();
        }

        return music;
    }

    public void play(Music music) {
        if (soundMuted)
            music.setVolume(0.0f);
        else
            music.setVolume(0.8f);
        music.play();
    }

    public void switchMuteMusic() {
        if (musicMuted)
            unmuteMusic();
        else
            muteMusic();
    }

    public void switchMuteSound() {
        if (soundMuted)
            unmuteSound();
        else
            muteSound();
    }

    /**
     * Only tracks playing right now are silenced; paused cached tracks keep their volume until
     * playMusic sets it again.
     */
    public void muteMusic() {
        for (Music music : queuedMusic.values()) {
            if (music.isPlaying())
                music.setVolume(0.0f);
        }

        FatFlatCat.savePreferences("music-mute", "true");
        musicMuted = true;
    }

    /**
     * Only the flag and the preference change; sounds already playing go on, and later playSound
     * calls skip playback while the flag is set.
     */
    public void muteSound() {
        FatFlatCat.savePreferences("sound-mute", "true");
        soundMuted = true;
    }

    public void unmuteMusic() {
        for (Music music : queuedMusic.values()) {
            if (music.isPlaying())
                music.setVolume(0.3f);
        }

        FatFlatCat.savePreferences("music-mute", "false");
        musicMuted = false;
    }

    public void unmuteSound() {
        FatFlatCat.savePreferences("sound-mute", "false");
        soundMuted = false;
    }

    /**
     * Disposes the cached music and sounds.
     */
    public void dispose() {
        // clean up any remaining music
        for (Music music : queuedMusic.values()) {
            music.dispose();
        }
        for (Sound sound : queuedSounds.values()) {
            sound.dispose();
        }
    }

    /**
     * Pitch and volume are passed only to the sound commands; music commands use the fixed volumes
     * in playMusicHack and playMusic.
     */
    @Override
    public void onNotify(AudioCommand command, AudioTypeEvent event, float pitch, float volume) {
        switch (command) {
            case MUSIC_PLAY:
                playMusicHack(event.getValue());
                break;
            case MUSIC_PLAY_LOOP:
                playMusic(true, event.getValue());
                break;
            case MUSIC_STOP:
                stopMusic(event.getValue());
                break;

            case SOUND_PLAY_LOOP:
                playSound(event.getValue(), true, pitch, volume);
                break;
            case SOUND_PLAY:
                playSound(event.getValue(), false, pitch, volume);
                break;
            case SOUND_STOP:
                stopSound(event.getValue());
                break;
            default:
                break;
        }
    }


    public boolean isMusicMuted() {
        return musicMuted;
    }

    public boolean isSoundMuted() {
        return soundMuted;
    }
}
