package net.jalmevex.cat.audio;

/* The AudioObserver is an interface for components which wish to observe any AudioType's
 * and receive notifications of commands to play or stop any sound or music. The AudioSubject class
 * will store a list of all observers and send out any commands if triggered by an object which
 * extends AudioComponent */
public interface AudioObserver {
    /**
     * Pitch and volume are only used by the SOUND_PLAY commands; the music paths ignore them.
     */
    public void onNotify(final AudioCommand command, final AudioTypeEvent event, final float pitch, final float volume);

    /**
     * MUSIC_STOP_ALL has no handling in AudioManager.
     */
    public enum AudioCommand {
        MUSIC_PLAY, MUSIC_PLAY_LOOP, MUSIC_STOP, MUSIC_STOP_ALL, SOUND_PLAY, SOUND_PLAY_LOOP, SOUND_STOP
    }

    /**
     * Each constant carries an internal asset path, and AudioManager uses that path as its cache
     * key.
     */
    public enum AudioTypeEvent {
        MUSIC_TITLE("audio/theme.mp3"),
        MUSIC_GAME("audio/game.mp3"),
        MUSIC_SHOP("audio/shop.mp3"),
        MUSIC_LOSS("audio/sounds/loss.mp3"),
        MUSIC_WIN("audio/sounds/win.mp3"),
        MUSIC_SUPERCAT("audio/sounds/supercat.mp3"),
        SOUND_BUTTON("audio/sounds/button.mp3"),
        SOUND_BACK("audio/sounds/back.mp3"),
        SOUND_CONTACT("audio/sounds/contact.mp3"),
        SOUND_DISSOLVE("audio/sounds/dissolve.mp3"),
        SOUND_DISSOLVE_SUGAR("audio/sounds/dissolve_sugar.mp3"),
        SOUND_UNLOCK("audio/sounds/newhouse.mp3"),
        SOUND_PUSH("audio/sounds/push.mp3"),
        SOUND_DESTROY("audio/sounds/destroy.mp3"),
        SOUND_BUCKET("audio/sounds/color.mp3"),
        SOUND_BARK("audio/sounds/bark.mp3"),
        SOUND_FAN("audio/sounds/fan.mp3"),
        SOUND_SUCCESS("audio/sounds/success.mp3"),
        SOUND_CARTON("audio/sounds/carton.mp3");

        private String audioFullFilePath;
        AudioTypeEvent(String fullPath){
        this.audioFullFilePath = fullPath;
        }

        public String getValue(){
            return audioFullFilePath;
        }
    }
}
