package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Loads the progress of the player and the friends; firstConnect completes a new connection.
 */
public class FacebookGetProgressTask implements Runnable {

    /**
     * Fixed at construction; true only for the load that completes a new connection.
     */
    private final boolean firstConnect;

    public FacebookGetProgressTask(boolean firstConnect) {
        this.firstConnect = firstConnect;
    }

    @Override
    public void run() {
        ProfileManager.getInstance().getFacebookManager().getProgress(firstConnect);
    }
}
