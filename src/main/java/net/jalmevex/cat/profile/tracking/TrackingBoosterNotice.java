/*
 * Posts the booster data as JSON to {server}/booster through TrackingNotice, which adds the
 * tracking id.
 */
package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingBoosterData;

/**
 * Boosters bought or used.
 */
public class TrackingBoosterNotice extends TrackingNotice {

    public TrackingBoosterNotice(TrackingBoosterData data) {
        super("booster", data);
    }
}
