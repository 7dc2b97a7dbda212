/*
 * Caches the Facebook user id and friends' progress, fills them from Facebook events, and hands
 * them to tracking requests. On profile load it reads both values from the profile map, and on
 * profile save it writes them back, so they travel in the same JSON file. Logging out clears both
 * and triggers a profile save.
 */
package net.jalmevex.cat.profile.cache;

import com.badlogic.gdx.Gdx;

import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.FacebookObserver;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.ProfileObserver;
import net.jalmevex.cat.profile.facebook.FacebookFriendsProgressCollection;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;
import net.jalmevex.cat.profile.tracking.TrackingLoadHighscore;
import net.jalmevex.cat.profile.tracking.data.TrackingLoadHighscoreData;

public class CacheManager implements FacebookObserver, ProfileObserver {

	private static final String TAG = CacheManager.class.getSimpleName();

	private FacebookFriendsProgressCollection progressCollection;
	private String userId;


	public void getFriendsHighscore(int level) {
		// Progress may be an empty placeholder if nothing has loaded yet, and the id may be null
		// before login.
		TrackingLoadHighscoreData data = new TrackingLoadHighscoreData(getProgress());
		data.level = level;
		data.facebookId = getUserId();
		FacebookTaskQueue.getInstance().postTask(new TrackingLoadHighscore(data));
	}
	
	public FacebookFriendsProgressCollection getProgress() {
		// A refresh is requested only when connected and the cache is missing or past its expiry.
		// The result arrives later through FRIENDS_PROGRESS_LOADED, so this call still returns the
		// old collection or an empty one.
		if (progressCollection == null || progressCollection.getExpiresAt() < System.currentTimeMillis()) {
			if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
				Gdx.app.debug(TAG, "facebook update progress");
				FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GET_PROGRESS);
			}
		}
		if (progressCollection == null) {
			progressCollection = new FacebookFriendsProgressCollection();
		}
		return progressCollection;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public void notify(final FacebookManager manager, FacebookEvent event) {
		switch (event) {
		case USER_ID_CHANGED: userId = manager.getUserId(); break;
		case FRIENDS_PROGRESS_LOADED: progressCollection = manager.getFacebookFriendsProgressCollection(); break;
		// Clearing before saveProfile means the SAVING_PROFILE handler stores null for both keys.
		case LOGGED_OUT: userId = null; progressCollection = null;
			ProfileManager.getInstance().saveProfile();
			break;
		}
	}

	@Override
	public void onNotify(ProfileManager profileManager, ProfileEvent profileEvent, ScoreEntry entry) {
		switch (profileEvent) {
		case PROFILE_LOADED: progressCollection = profileManager.getProperty("facebook_friend_progress", FacebookFriendsProgressCollection.class); 
			userId = profileManager.getProperty("facebook_id", String.class);
			break;
		case SAVING_PROFILE: Gdx.app.debug(TAG, "SAVE TO FILE");
				profileManager.setProperty("facebook_friend_progress", progressCollection);
				profileManager.setProperty("facebook_id", userId);
				break;
		}
	}

}
