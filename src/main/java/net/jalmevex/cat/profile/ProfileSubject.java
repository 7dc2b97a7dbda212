package net.jalmevex.cat.profile;

import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.map.highscore.ScoreEntry;

/**
 * Holds the profile observers and passes every profile event to each of them.
 */
public class ProfileSubject {

	/**
	 * Observers are notified in the order they were added.
	 */
	private Array<ProfileObserver> observers = new Array<ProfileObserver>();

	/**
	 * Adding the same observer twice means it is notified twice; removeObserver removes one
	 * occurrence, compared by identity.
	 */
	public void addObserver(ProfileObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(ProfileObserver observer) {
		observers.removeValue(observer, true);
	}

	public void notify(ProfileManager profileManager, ProfileObserver.ProfileEvent event, ScoreEntry entry) {
		// A copy is iterated, so an observer that removes itself during the call skips no other,
		// and notifying from another thread does not share the array's iterator.
		for (ProfileObserver observer : new Array<ProfileObserver>(observers)) {
			observer.onNotify(profileManager, event, entry);
		}
	}

}
