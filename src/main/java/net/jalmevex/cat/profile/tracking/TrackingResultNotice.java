package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingResultData;

/**
 * The result of a played level.
 */
public class TrackingResultNotice extends TrackingNotice {

    public TrackingResultNotice(TrackingResultData data) {
        // Sent to {server}/result; a failed send is only logged.
        super("result", data);
    }
}
