/*
 * Carries one connected flag, set once through the constructor.
 */
package net.jalmevex.cat.profile.tracking.data;

public class TrackingFacebookData {
	public boolean connected;

	public TrackingFacebookData(boolean connected) {
		this.connected = connected;
	}
}
