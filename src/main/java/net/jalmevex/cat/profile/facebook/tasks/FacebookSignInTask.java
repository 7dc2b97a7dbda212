package net.jalmevex.cat.profile.facebook.tasks;

import net.jalmevex.cat.profile.ProfileManager;

/**
 * Signs in with read permissions; with reportError a failure reaches the observers as SIGN_IN_FAIL.
 */
public class FacebookSignInTask implements Runnable {

    private final boolean reportError;

    public FacebookSignInTask() {
        // With no argument a failed sign-in stays silent and no SIGN_IN_FAIL reaches the
        // observers.
        this(false);
    }

    public FacebookSignInTask(boolean reportError) {
        this.reportError = reportError;
    }

    @Override
    public void run() {
        ProfileManager.getInstance().getFacebookManager().signInRead(reportError);
    }
}
