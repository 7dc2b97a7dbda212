/*
 * Wraps the Facebook manager's friend invite in a stateless Runnable, so any instance may be
 * queued.
 */
package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Invites friends to the game.
 */
public class FacebookGameRequestTask implements Runnable {

    @Override
    public void run() {
        ProfileManager.getInstance().getFacebookManager().gameRequest();
    }
}
