/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

/**
 * An invitation sent to friends.
 */
public class GDXFacebookGameRequest {

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    private Filters filters;
    private String title;
    private String message;

    public GDXFacebookGameRequest setFilters(Filters filters) {
        this.filters = filters;
        return this;
    }

    public GDXFacebookGameRequest setTitle(String title) {
        this.title = title;
        return this;
    }

    public GDXFacebookGameRequest setMessage(String message) {
        this.message = message;
        return this;
    }
}
