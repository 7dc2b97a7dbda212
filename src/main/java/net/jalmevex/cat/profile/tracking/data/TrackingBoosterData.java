/*
 * Pairs a level number with the booster log entries recorded for that level.
 */
package net.jalmevex.cat.profile.tracking.data;

import java.util.ArrayList;

public class TrackingBoosterData {
	public int						level;
	public ArrayList<BoosterLog>	boosterLogArray	= new ArrayList<BoosterLog>();
}
