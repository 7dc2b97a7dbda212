package net.jalmevex.cat.profile.tracking.data;

/**
 * Time of a game start, in milliseconds.
 */
public class TrackingLoginData {
	/**
	 * Sent in milliseconds as given; this class does no conversion.
	 */
	public long time;

	public TrackingLoginData(long time) {
		this.time = time;
	}
}
