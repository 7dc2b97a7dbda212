package net.jalmevex.cat.store;

import com.badlogic.gdx.Gdx;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.UI.CancelDialog;
import net.jalmevex.cat.map.UI.ErrorDialog;
import net.jalmevex.cat.map.UI.ShopUI;
import net.jalmevex.cat.map.UI.SuccessDialog;

/**
 * The game's shop: the coin packages on sale and what happens when the platform's store answers a
 * purchase. The store may be null, which reads as no store connection.
 */
public class AppStore implements Store.PurchaseListener {

    /**
     * Coin packages; the starter package is offered until it is bought, the premium one after.
     */
    public enum Offers {
        /**
         * The value is the number of coins the package gives; for example, COINS_MEDIUM gives 300.
         */
        COINS_SMALL("package_coins_small", 100, "_coins1"),
        COINS_MEDIUM("package_coins_medium", 300, "_coins2"),
        COINS_LARGE("package_coins_large", 1000, "_coins3"),
        STARTER("package_starter", 500, "_starter"),
        PREMIUM("package_premium", 2000, "_premium");

        private final String identifier;
        private final int value;
        private final String picture;

        Offers(String identifier, int value, String picture) {
            this.identifier = identifier;
            this.value = value;
            this.picture = picture;
        }

        public String getIdentifier() {
            return identifier;
        }

        /**
         * @return the coins the package gives
         */
        public int getValue() {
            return value;
        }

        /**
         * Case is ignored. An unknown identifier gives null, so getPicturePath and a PAID answer
         * require an identifier listed here.
         */
        static Offers find(String identifier) {
            for (Offers offer : values()) {
                if (offer.identifier.equalsIgnoreCase(identifier)) {
                    return offer;
                }
            }
            return null;
        }
    }

    /**
     * Price information of one package.
     */
    public static class Information {
        private final String localPricing;

        /**
         * Only AppStore creates these; a null price stands for no store connection.
         */
        Information(String localPricing) {
            this.localPricing = localPricing;
        }

        /**
         * @return the price, or null without a store connection
         */
        public String getLocalPricing() {
            return localPricing;
        }
    }

    private static AppStore instance;

    private final Store store;
    private FatFlatCat game;

    private AppStore(Store store) {
        this.store = store;
    }

    /**
     * Creates the instance with the platform's store on the first call.
     */
    public static AppStore getInstance(Store store) {
        // Later calls ignore their argument and return the first instance.
        if (instance == null) {
            instance = new AppStore(store);
        }
        return instance;
    }

    /**
     * Null until getInstance(Store) has run.
     */
    public static AppStore getInstance() {
        return instance;
    }

    /**
     * Runs before the assets are loaded, so it only keeps the game.
     */
    public void setup(FatFlatCat game) {
        this.game = game;
    }

    public Information getInformation(String identifier) {
        // Asks the store for the price on every call; with no store the price is null.
        return new Information(store == null ? null : store.getLocalPricing(identifier));
    }

    /**
     * Suffix of the package's picture; "buy" and the suffix name a region of the interface atlas.
     */
    public static String getPicturePath(String identifier) {
        return Offers.find(identifier).picture;
    }

    public void purchase(String identifier) {
        if (store == null) {
            // Without a store the purchase fails at once through the same path as a store failure,
            // so the error dialog appears on the next frame.
            onPurchase(identifier, Store.PurchaseResult.FAILED);
        } else {
            store.purchase(identifier, this);
        }
    }

    /**
     * The store may answer on its own thread, so the answer is handled on the render thread.
     */
    @Override
    public void onPurchase(final String identifier, final Store.PurchaseResult result) {
        // setup must have run before any answer arrives, since every branch uses game.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                switch (result) {
                    case PAID:
                        Offers offer = Offers.find(identifier);
                        // Coins are added before the success dialog is shown.
                        game.addMoney(offer.getValue());
                        // Saving the flag and reloading the shop replaces the starter package with
                        // the premium one.
                        if (offer == Offers.STARTER) {
                            FatFlatCat.savePreferences("starter_bought", "true");
                            ShopUI.getInstance().reload();
                        }
                        game.showDialog(new SuccessDialog(offer.getValue()));
                        break;
                    case CANCELLED:
                        game.showDialog(new CancelDialog());
                        break;
                    case FAILED:
                        // The title and message come from the I18N bundle, so the assets must
                        // already be loaded when a purchase fails.
                        game.showDialog(new ErrorDialog(FatFlatCat.assets.getI18NBundle().get("payment_error_dialog_title"),
                                FatFlatCat.assets.getI18NBundle().get("payment_error_dialog_message")));
                        break;
                }
            }
        });
    }
}
