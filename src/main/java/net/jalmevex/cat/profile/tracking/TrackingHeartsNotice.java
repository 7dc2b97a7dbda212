package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingSingleCountData;

/**
 * Hearts given back by the refill countdown.
 */
public class TrackingHeartsNotice extends TrackingNotice {

    public TrackingHeartsNotice(TrackingSingleCountData data) {
        // Sent to {server}/hearts; the count is the number of hearts given back.
        super("hearts", data);
    }
}
