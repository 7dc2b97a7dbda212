package net.jalmevex.cat.profile.tracking;

import net.jalmevex.cat.profile.tracking.data.TrackingShopData;

/**
 * What the player did in the shop.
 */
public class TrackingShopNotice extends TrackingNotice {

    public TrackingShopNotice(TrackingShopData data) {
        // Sent to {server}/shop; the server's reply is ignored.
        super("shop", data);
    }
}
