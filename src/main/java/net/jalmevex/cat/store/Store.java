package net.jalmevex.cat.store;

/**
 * The Store interface: the billing service of the platform, handed in by a launcher.
 */
public interface Store {

    enum PurchaseResult {
        /**
         * AppStore shows a different dialog for each of these results.
         */
        PAID, CANCELLED, FAILED
    }

    /**
     * Receives the answer to a purchase, possibly on another thread.
     */
    interface PurchaseListener {
        /**
         * May run on any thread; AppStore moves the handling to the render thread.
         */
        void onPurchase(String identifier, PurchaseResult result);
    }

    /**
     * @return the price of the product in the player's currency, or null without a store
     * connection
     */
    String getLocalPricing(String identifier);

    /**
     * Starts the purchase of a product; the listener gets the answer.
     */
    void purchase(String identifier, PurchaseListener listener);
}
