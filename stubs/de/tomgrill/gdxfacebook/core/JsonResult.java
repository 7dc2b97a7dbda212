/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * A graph reply: the JSON text and its parsed value.
 */
public class JsonResult {

    private final String message;

    public JsonResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public JsonValue getJsonValue() {
        return new JsonReader().parse(message);
    }
}
