/*
 * Receives profile load and save events; entry carries the ScoreEntry being saved, or null after a
 * load.
 */
package net.jalmevex.cat.profile;

import net.jalmevex.cat.map.highscore.ScoreEntry;

public interface ProfileObserver {
	public enum ProfileEvent {  PROFILE_LOADED, SAVING_PROFILE, SAVING_HIGHSCORE }
	public void onNotify(ProfileManager profileManager, ProfileEvent profileEvent, ScoreEntry entry);
}
