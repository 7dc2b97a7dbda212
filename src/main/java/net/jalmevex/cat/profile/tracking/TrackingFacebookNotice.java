/*
 * Posts Facebook connection data to {server}/facebook; the reply is ignored, since onResponse is
 * not overridden here.
 */
package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingFacebookData;

/**
 * The player connected to Facebook.
 */
public class TrackingFacebookNotice extends TrackingNotice {

    public TrackingFacebookNotice(TrackingFacebookData data) {
        super("facebook", data);
    }
}
