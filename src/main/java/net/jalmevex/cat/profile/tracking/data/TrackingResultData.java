/*
 * Holds one level's outcome: booster logs, result text taken from RESULT, stars starting at zero,
 * a time value and an already-done flag.
 */
package net.jalmevex.cat.profile.tracking.data;

import java.util.ArrayList;

public class TrackingResultData {
	public int						level;
	public ArrayList<BoosterLog>	boosterLogArray	= new ArrayList<BoosterLog>();
	public String					result;
	public int						stars			= 0;
	public long						time;
	public boolean					alreadyDone;

	public static enum RESULT {
		WIN,
		LOSE
	}
}
