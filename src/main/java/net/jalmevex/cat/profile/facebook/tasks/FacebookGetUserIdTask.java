package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Asks Facebook for the player's user id.
 */
public class FacebookGetUserIdTask implements Runnable {

    @Override
    public void run() {
        // Looks up the manager when the task runs, not when it is queued.
        ProfileManager.getInstance().getFacebookManager().loadUserId();
    }
}
