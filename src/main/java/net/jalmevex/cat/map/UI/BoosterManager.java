/*
 * Provides the single booster hub. A purchase is logged through the tracking task queue and then
 * broadcast to observers; consumption is only broadcast. The manager holds no inventory, so any
 * resulting state change is left to registered observers. The nested Booster enum holds each
 * booster's three tier prices, two discounts, localized texts and asset key. It also maps the tier
 * constants 3, 5 and 10 to price indexes and durations.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.utils.GdxRuntimeException;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingBoosterNotice;
import net.jalmevex.cat.profile.tracking.data.BoosterLog;
import net.jalmevex.cat.profile.tracking.data.TrackingBoosterData;

/**
 * This singleton class handles all booster requests
 * 
 */
public class BoosterManager extends BoosterSubject {
  private static BoosterManager instance = null;

  /**
   * Created lazily on the first call; later calls return the same instance.
   */
  public static BoosterManager getInstance() {
    if (instance == null) {
      instance = new BoosterManager();
    }
    return instance;
  }

  private BoosterManager() {
  }



  public void buyBooster(Booster booster, int priceTier, int level) {
    TrackingBoosterData boosterData = new TrackingBoosterData();
    boosterData.level = level;
    // The logged price comes from getPriceByTier, so a tier other than 3, 5 or 10 throws before
    // anything is posted or notified.
    boosterData.boosterLogArray.add(new BoosterLog(booster.getKey(),
        BoosterLog.ACTION.BOUGHT.toString(), booster.getPriceByTier(priceTier)));
    FacebookTaskQueue.getInstance().postTask(new TrackingBoosterNotice(boosterData));

    notify(booster, priceTier, BoosterObserver.BoosterEvent.BUY_BOOSTER);
  }

  public void consume(Booster booster) {
    // The priceTier argument is 1 for this event rather than a tier constant.
    notify(booster, 1, BoosterObserver.BoosterEvent.CONSUME_BOOSTER);
  }



  public static enum Booster {
    /**
     * These constants read localized strings while the enum initializes, so FatFlatCat.assets and
     * its bundle must be loaded before Booster is first used.
     */
    TUNA(new int[] { 50, 70, 130 }, new int[] { 16, 36 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_tuna_name"),
        FatFlatCat.assets.getI18NBundle().get("booster_tuna_description"), "tuna"),
    COLOR(new int[] { 100, 150, 250 }, new int[] { 16, 25 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_color_name"), FatFlatCat.assets.getI18NBundle()
        .get("booster_color_description"), "color"),
    MUZZLE(new int[] { 75, 105, 175 }, new int[] { 16, 30 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_muzzle_name"), FatFlatCat.assets.getI18NBundle().get(
        "booster_muzzle_description"), "muzzle"),
    FAN(new int[] { 75, 105, 175 }, new int[] { 16, 30 },
        FatFlatCat.assets.getI18NBundle().get("booster_fan_name"), FatFlatCat.assets.getI18NBundle()
            .get("booster_fan_description"), "fan"),
    HEARTS(new int[] { 75, 75, 75 }, new int[] { 0, 0 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_hearts_name"), FatFlatCat.assets.getI18NBundle().get(
        "booster_hearts_description"), "heart_simple"),
    MOUSE(new int[] { 75, 75, 75 }, new int[] { 0, 0 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_mouse_name"), FatFlatCat.assets.getI18NBundle().get(
        "booster_mouse_description"), "mouse"),
    SKIP(new int[] { 100, 100, 100 }, new int[] { 0, 0 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_skip_name"), FatFlatCat.assets.getI18NBundle().get("booster_skip_description"),
        "skip"),
    ADFREE(new int[] { 75, 150, 300 }, new int[] { 50, 66 }, FatFlatCat.assets.getI18NBundle().get(
        "booster_adfree_name"), FatFlatCat.assets.getI18NBundle().get(
        "booster_adfree_description"), "adfree");

    /**
     * These are tier identifiers, shown in the shop as quantities such as "3x", not array indexes.
     * getPriceByTier and getDaysByTier translate them.
     */
    public static final int PRICE_TIER_LOW = 3;
    public static final int PRICE_TIER_MED = 5;
    public static final int PRICE_TIER_HIGH = 10;

    /**
     * The order matches the price array: tier LOW is prices[0], MED is prices[1], HIGH is
     * prices[2].
     */
    public static int[] priceTiers = { PRICE_TIER_LOW, PRICE_TIER_MED, PRICE_TIER_HIGH };

    private final int[] prices;
    /**
     * discounts[i] belongs to price index i+1; the cheapest tier has no discount.
     */
    private final int[] discounts;
    private final String title;
    private final String desc;
    private final String key;

    private Booster(int[] prices, int[] discounts, String title, String desc, String key) {
      this.prices = prices;
      this.discounts = discounts;
      this.title = title;
      this.desc = desc;
      this.key = key;
    }

    public String getKey() {
      return key;
    }

    public String getDesc() {
      return desc;
    }

    public String getTitle() {
      return title;
    }

    /**
     * The lowest tier's price.
     */
    public int getPrice() {
      return this.getPrice(0);
    }

    public int getDiscount(int index) {
      return discounts[index];
    }

    /**
     * Example: COLOR at PRICE_TIER_MED returns prices[1], which is 150. Any other tier value
     * throws.
     */
    public int getPriceByTier(int tier) {
      if (tier == PRICE_TIER_LOW) {
        return getPrice(0);
      } else if (tier == PRICE_TIER_MED) {
        return getPrice(1);
      } else if (tier == PRICE_TIER_HIGH) {
        return getPrice(2);
      } else {
        throw new GdxRuntimeException("Unknown price tier");
      }
    }

    /**
     * Uses the same tier mapping to give 7, 30 or 90 days, the same for every booster.
     */
    public long getDaysByTier(int tier) {
      if (tier == PRICE_TIER_LOW) {
        return 7;
      } else if (tier == PRICE_TIER_MED) {
        return 30;
      } else if(tier == PRICE_TIER_HIGH) {
        return 90;
      } else {
        throw new GdxRuntimeException("Unknown price tier");
      }
    }

    public int getPrice(int index) {
      return prices[index];
    }
  }
}
