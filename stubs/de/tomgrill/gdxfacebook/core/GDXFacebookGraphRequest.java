/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

/**
 * A graph call. Offline it is never sent, so its node, method and fields are not kept.
 */
public class GDXFacebookGraphRequest {

    public GDXFacebookGraphRequest setNode(String node) {
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        return this;
    }

    public GDXFacebookGraphRequest setMethod(String method) {
        return this;
    }

    public GDXFacebookGraphRequest putField(String key, String value) {
        return this;
    }
}
