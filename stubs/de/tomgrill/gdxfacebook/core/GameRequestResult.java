/*
 * Stand-in for the gdx-facebook library (a sign-in service), which no registry serves here.
 * It answers as when the player is offline. Only the members the game calls are written.
 */
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.Array;

/**
 * The answer to an invitation: its id and the ids of the invited friends.
 */
public class GameRequestResult {

    private final String requestId;
    private final Array<String> recipients;

    public GameRequestResult(String requestId, Array<String> recipients) {
        this.requestId = requestId;
        this.recipients = recipients;
    }

    public String getRequestId() {
        return requestId;
    }

    public Array<String> getRecipients() {
        return recipients;
    }
}
