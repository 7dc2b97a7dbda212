/*
 * Runs every registered Update once, in the order the updates were added, when the profile manager
 * reports PROFILE_LOADED.
 */
package net.jalmevex.cat.update;

import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.ProfileObserver;

public class UpdateManager implements ProfileObserver {

	Array<Update> updates = new Array<Update>();

	public void addUpdate(Update update) {
		updates.add(update);
	}

	private void executeOnProfileLoaded() {
		for (Update update : updates) {
			update.executeOnProfileLoaded();
		}
	}

	@Override
	public void onNotify(final ProfileManager manager, final ProfileEvent event, final ScoreEntry parameter) {
		switch (event) {
			case PROFILE_LOADED:
				// Unsubscribing first means a later PROFILE_LOADED does not run the updates again.
				manager.removeObserver(this);
				executeOnProfileLoaded();
				break;
		}
	}

}
