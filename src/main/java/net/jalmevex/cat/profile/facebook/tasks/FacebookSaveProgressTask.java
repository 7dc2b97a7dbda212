/*
 * Wraps the Facebook manager's score post in a stateless Runnable and fetches the manager only
 * when it runs.
 */
package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Posts the player's level to Facebook.
 */
public class FacebookSaveProgressTask implements Runnable {

    @Override
    public void run() {
        ProfileManager.getInstance().getFacebookManager().saveScoreOnFacebook();
    }
}
