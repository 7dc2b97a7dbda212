package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingSingleCountData;

/**
 * A new level was completed; the count is the level.
 */
public class TrackingProgressNotice extends TrackingNotice {

    public TrackingProgressNotice(TrackingSingleCountData data) {
        // Sent to {server}/progress; the single count holds the level number.
        super("progress", data);
    }
}
