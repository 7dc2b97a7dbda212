/*
 * Handles the JSON reply that lists scores for the user and friends. Each entry in the data array
 * is sorted by user id. The entry matching the cached id updates local progress, and the rest
 * become FacebookPlayerEntry objects handed to the manager. On a first connect it then signals the
 * connection and saves the profile.
 */
package net.jalmevex.cat.profile.callback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.JsonResult;

import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;

public class ProgressCallback implements GDXFacebookCallback<JsonResult> {

	private static final String TAG = ProgressCallback.class.getSimpleName();
	private final FacebookManager manager;
	private final boolean firstConnect;
	
	public ProgressCallback(FacebookManager manager, boolean firstConnect) {
		this.manager = manager;
		this.firstConnect = firstConnect;
	}

	@Override
	public void onSuccess(JsonResult result) {
		Gdx.app.debug("ios", result.getMessage());
		JsonValue root = result.getJsonValue().get("data");
		JsonValue.JsonIterator iterator = root.iterator();
		Array<FacebookPlayerEntry> progressEntries = new Array<FacebookPlayerEntry>();
		Gdx.app.debug("ios", "iterator: " + iterator.hasNext());
		while (iterator.hasNext()) {
			JsonValue entry = iterator.next();
			JsonValue userDetails = entry.get("user");
			Gdx.app.debug("ios", userDetails.getString("id") + " " + ProfileManager.getInstance().getCacheManager().getUserId());
			if (userDetails.getString("id").equals(ProfileManager.getInstance().getCacheManager().getUserId())) {
				Integer progress = ProfileManager.getInstance().getProperty("currentMapNumber", Integer.class);
				Gdx.app.debug("ios", "progress" + progress + " " + entry.getInt("score"));
				// Only a higher remote score wins. With currentMapNumber 3 and score 5 the profile
				// is saved at level 5; with score 2 nothing changes. currentMapNumber must be set,
				// since it is unboxed for the comparison.
				if (progress < entry.getInt("score")) {
					Gdx.app.debug("ios", "SCORE" + entry.getInt("score"));
					ProfileManager.getInstance().saveProfile(entry.getInt("score"));
					manager.notifyProgressChanged();
				}
				// The user's own entry is never added to the friends list.
				continue;
			}
			
			FacebookPlayerEntry playerEntry = new FacebookPlayerEntry();
			playerEntry.setId(userDetails.getString("id"));
			playerEntry.setName(userDetails.getString("name"));
			playerEntry.setScore(entry.getInt("score"));
			progressEntries.add(playerEntry);
		}
		// Called even when the list is empty, for example when data holds only the user's own
		// entry.
		manager.setFriendsProgress(progressEntries);
		Gdx.app.debug("gdx-facebook", "got response should be first " + firstConnect);
		// The connection is announced only after friends' progress is in place, and the save that
		// follows lets observers persist it.
		if (firstConnect) {
			manager.notifyConnected();
			ProfileManager.getInstance().saveProfile();
		}
	}

	@Override
	public void onError(GDXFacebookError error) {
		Gdx.app.debug(TAG, "progress error " + error.getErrorMessage());
	}

	@Override
	public void onFail(Throwable exception) {
		Gdx.app.debug(TAG, "progress fail " + exception);
	}

	@Override
	public void onCancel() {
		Gdx.app.debug(TAG, "progress cancel");
	}

}
