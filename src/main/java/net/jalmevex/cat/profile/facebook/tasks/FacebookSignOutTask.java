package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Signs out and clears the connection.
 */
public class FacebookSignOutTask implements Runnable {

    @Override
    public void run() {
        // Looks up the Facebook manager when the task runs.
        ProfileManager.getInstance().getFacebookManager().signOut();
    }
}
