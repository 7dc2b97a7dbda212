package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;

/**
 * Uploads one highscore of the connected player.
 */
public class TrackingHighscore extends TrackingNotice {

    public TrackingHighscore(TrackingHighscoreData data) {
        // Sent to {server}/highscore; the server's reply is not read here.
        super("highscore", data);
    }
}
