package net.jalmevex.cat.profile.tracking;

/**
 * The TrackingManager interface: services of the platform the game runs on.
 */
public interface TrackingManager {
    /**
     * @return the language code of the device, for example "en"
     */
    String getLocale();

    /**
     * @return an id of this installation that stays the same across starts
     */
    String getDeviceId();

    /**
     * @return true on a desktop, false on a phone
     */
    boolean isDesktop();

    /**
     * Lets the player invite friends to the game.
     */
    void inviteFriends();

    /**
     * Leads the player to the page where the game can be rated.
     */
    void rateGame();
}
