/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

/**
 * An invitation sent to friends. Offline it is never sent, so its settings are not kept.
 */
public class GDXFacebookGameRequest {

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    public GDXFacebookGameRequest setFilters(Filters filters) {
        return this;
    }

    public GDXFacebookGameRequest setTitle(String title) {
        return this;
    }

    public GDXFacebookGameRequest setMessage(String message) {
        return this;
    }
}
