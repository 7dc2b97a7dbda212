/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

public class GDXFacebookSystem {

    /**
     * Returns the offline facebook client; the config is not needed offline.
     */
    public static GDXFacebook install(GDXFacebookConfig config) {
        return new GDXFacebook();
    }
}
