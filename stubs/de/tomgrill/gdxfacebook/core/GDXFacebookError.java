/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookError {

    private final String errorMessage;

    public GDXFacebookError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
