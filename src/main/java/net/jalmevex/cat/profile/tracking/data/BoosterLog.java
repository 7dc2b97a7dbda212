/*
 * Holds one booster log entry: booster key, action text and count, with ACTION naming the actions.
 */
package net.jalmevex.cat.profile.tracking.data;

public class BoosterLog {
	public String	action;
	public String	key;
	public int		count;

	public BoosterLog(String key, String action, int count) {
		this.key = key;
		this.action = action;
		this.count = count;
	}

	public static enum ACTION {
		BOUGHT,
		CONSUME
	}
}
