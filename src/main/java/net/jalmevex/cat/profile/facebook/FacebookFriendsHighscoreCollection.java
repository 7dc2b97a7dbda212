package net.jalmevex.cat.profile.facebook;

import com.badlogic.gdx.utils.Array;

import java.util.Hashtable;

import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;

public class FacebookFriendsHighscoreCollection {

    /**
     * Highscores of the player's friends, keyed by level.
     */
    Hashtable<Integer, Array<TrackingHighscoreData>> highscores = new Hashtable<Integer, Array<TrackingHighscoreData>>();

    /**
     * @param scores
     * @param mapId
     */
    public void setHighscore(Array<TrackingHighscoreData> scores, int mapId) {
        // Replaces any earlier array stored for the same map; a null array is rejected by
        // Hashtable with a NullPointerException.
        highscores.put(mapId, scores);
    }

    /**
     * @param mapId
     */
    public Array<TrackingHighscoreData> getHighscore(int mapId) {
        // Returns null when no highscores were ever set for this map id.
        return highscores.get(mapId);
    }
}
