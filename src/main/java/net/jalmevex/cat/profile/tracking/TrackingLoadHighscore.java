package net.jalmevex.cat.profile.tracking;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;
import net.jalmevex.cat.profile.tracking.data.TrackingLoadHighscoreData;

/**
 * Asks the tracking server for the friends' highscores of one level. The reply, a list of
 * highscores, goes to the Facebook manager, which announces HIGHSCORE_LOADED.
 */
public class TrackingLoadHighscore extends TrackingNotice {

    private final int level;

    public TrackingLoadHighscore(TrackingLoadHighscoreData data) {
        super("loadhighscore", data);
        // Kept so the reply can be matched to the level it was requested for.
        this.level = data.level;
    }

    @Override
    protected void onResponse(String body) {
        // A body that is not an array of highscores throws; TrackingNotice catches this and logs
        // it as an unreadable reply.
        Array<TrackingHighscoreData> players = new Json().fromJson(Array.class, TrackingHighscoreData.class, body);
        ProfileManager.getInstance().getFacebookManager().notifyHighscoreChanged(players, level);
    }
}
