/*
 * Sends no data, so the body carries only the tracking id.
 */
package net.jalmevex.cat.profile.tracking;

/**
 * The tutorial was shown.
 */
public class TrackingTutorialBeginNotice extends TrackingNotice {

    public TrackingTutorialBeginNotice() {
        super("tutorial", null);
    }
}
