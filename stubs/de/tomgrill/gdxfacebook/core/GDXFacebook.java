/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

/**
 * Offline client: sign-in, graph and game requests all answer onError, nobody is signed in and
 * there is no access token. Only a test may let sign-in succeed, through {@link #setSignInSucceeds}.
 */
public class GDXFacebook {

    private static final String OFFLINE = "Facebook is not reachable";

    private boolean signInSucceeds;
    private boolean signedIn;

    /**
     * For tests only: the next sign-ins answer onSuccess and the player counts as signed in.
     */
    public void setSignInSucceeds(boolean signInSucceeds) {
        this.signInSucceeds = signInSucceeds;
    }

    public void signIn(SignInMode mode, Array<String> permissions, GDXFacebookCallback<SignInResult> callback) {
        if (signInSucceeds) {
            signedIn = true;
            callback.onSuccess(new SignInResult());
        } else {
            callback.onError(new GDXFacebookError(OFFLINE));
        }
    }

    public void signOut(boolean keepSessionData) {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void graph(GDXFacebookGraphRequest request, GDXFacebookCallback<JsonResult> callback) {
        callback.onError(new GDXFacebookError(OFFLINE));
    }

    public void gameRequest(GDXFacebookGameRequest request, GDXFacebookCallback<GameRequestResult> callback) {
        callback.onError(new GDXFacebookError(OFFLINE));
    }

    public GDXFacebookAccessToken getAccessToken() {
        return null;
    }
}
