/*
 * Callback contract for SectionManager changes; every observer gets every event and picks out
 * those it handles.
 */
package net.jalmevex.cat.section;

import net.jalmevex.cat.map.highscore.ScoreEntry;

public interface SectionObserver {


	/**
	 * scoreEntry is null for every event except HIGHSCORE_UPDATE.
	 */
	public void notify(SectionManager sectionManager, ScoreEntry scoreEntry, SectionEvent event);

	public static enum SectionEvent {
		HIGHSCORE_UPDATE, UNLOCK_HOUSE, UPDATE_HEART, UPDATE_COUNTDOWN, UPDATE_MONEY, BUY_SKIP_LEVEL, BOOSTER_UPDATE, BOOSTER_ADFREE, BOOSTER_ADFREE_ENDED
	}
}
