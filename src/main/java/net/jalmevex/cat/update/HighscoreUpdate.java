/*
 * Adjusts a freshly loaded profile. Every stored highscore entry gets a score of 1, a MOUSE
 * booster entry is removed, and the profile is saved without notifying observers if either
 * collection changed. When Facebook is connected, each score entry is then queued as a tracking
 * task carrying level, score, stars and the cached user id.
 */
package net.jalmevex.cat.update;

import net.jalmevex.cat.map.UI.BoosterCollection;
import net.jalmevex.cat.map.UI.BoosterEntry;
import net.jalmevex.cat.map.UI.BoosterManager;
import net.jalmevex.cat.map.highscore.ScoreCollection;
import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingHighscore;
import net.jalmevex.cat.profile.tracking.data.TrackingHighscoreData;

public class HighscoreUpdate implements Update {

	@Override
	public void executeOnProfileLoaded() {
		ScoreCollection collection = ProfileManager.getInstance().getProperty("highscores", ScoreCollection.class);
		boolean change = false;
		if (collection != null) {
			for (ScoreEntry entry : collection.getAll()) {
				entry.setScore(1);
			}
			ProfileManager.getInstance().setProperty("highscores", collection);
			// This counts as a change whenever the collection exists, even when it is empty.
			change = true;
		}
		BoosterCollection boosterCollection = ProfileManager.getInstance().getProperty("boosters", BoosterCollection.class);
		if (boosterCollection != null) {
			BoosterEntry toRemove = null;
			// If there are several MOUSE entries, only the last one found is removed.
			for (BoosterEntry entry : boosterCollection.getBoosterEntriesArray()) {
				if (entry.getBooster().equals(BoosterManager.Booster.MOUSE)) {
					toRemove = entry;
				}
			}
			if (toRemove != null) {
				boosterCollection.getBoosterEntriesArray().removeValue(toRemove, true);
				change = true;
			}
		}
		if (change) {
			ProfileManager.getInstance().saveWithoutNotifying();
		}
		// This runs after the reset and the save, so every tracked score is 1.
		if (ProfileManager.getInstance().getFacebookManager().isConnected() && collection != null) {
			for (ScoreEntry entry : collection.getAll()) {
				TrackingHighscoreData data = new TrackingHighscoreData();
				data.level = entry.getLevel();
				data.score = entry.getScore();
				data.stars = entry.getStars();
				data.user = ProfileManager.getInstance().getCacheManager().getUserId();
				FacebookTaskQueue.getInstance().postTask(new TrackingHighscore(data));
			}
		}
	}

}
