/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A graph call: its node, HTTP method and form fields.
 */
public class GDXFacebookGraphRequest {

    private String node;
    private String method = "GET";
    private boolean useCurrentAccessToken;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public GDXFacebookGraphRequest setNode(String node) {
        this.node = node;
        return this;
    }

    public GDXFacebookGraphRequest useCurrentAccessToken() {
        useCurrentAccessToken = true;
        return this;
    }

    public GDXFacebookGraphRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public GDXFacebookGraphRequest putField(String key, String value) {
        fields.put(key, value);
        return this;
    }
}
