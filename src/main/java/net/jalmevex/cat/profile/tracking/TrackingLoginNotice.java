/*
 * Posts the start time to {server}/login; the base class adds the tracking id and logs failures.
 */
package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingLoginData;

/**
 * The game has started.
 */
public class TrackingLoginNotice extends TrackingNotice {

    public TrackingLoginNotice(TrackingLoginData data) {
        super("login", data);
    }
}
