package net.jalmevex.cat.entity.controller;

/**
 * Observer of the events raised by the player controller.
 */
public interface PlayerControllerObserver
{
    /**
     * Possible events available from the player controller
     */
    enum PlayerControllerEvent
    {
        /**
         * PLAYER_SHOOT is sent before the force is applied to the player.
         */
        PLAYER_SHOOT,
        SHOW_TIME
    }

    /**
     * Notify the PlayerController Hub
     *
     * @param subject Player Controller
     * @param event Event
     */
    void onNotify(PlayerController subject, PlayerControllerEvent event);
}
