package net.jalmevex.cat.profile.tracking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.StringWriter;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.profile.ProfileManager;

/**
 * Sends one piece of tracking data as JSON to the game's tracking server, at
 * {server}/{kind}, together with the tracking id of this installation. It runs on the Facebook
 * worker's queue; a failed request is only logged.
 */
public abstract class TrackingNotice implements Runnable {

    private static final String TAG = TrackingNotice.class.getSimpleName();

    /**
     * Preference that holds the address of the tracking server; it defaults to this machine.
     */
    public static final String SERVER_PREFERENCE = "tracking_server";
    /**
     * Used when the preference is missing. The preference is read on every send, so a change
     * applies from the next notice.
     */
    public static final String DEFAULT_SERVER = "http://localhost:8090";

    private final String kind;
    private final Object data;

    protected TrackingNotice(String kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * @return the body sent: {"trackingId": ..., "data": ...}
     */
    private String toJson() {
        StringWriter writer = new StringWriter();
        Json json = new Json(JsonWriter.OutputType.json);
        json.setWriter(writer);
        json.writeObjectStart();
        // The tracking id is read when the notice runs, not when it is created.
        json.writeValue("trackingId", ProfileManager.getInstance().getTrackingId(), String.class);
        // With null data the key is left out and the body is just {"trackingId": ...}.
        if (data != null) {
            // Giving the runtime class as the known type keeps libGDX from writing a class tag
            // into the JSON.
            json.writeValue("data", data, data.getClass());
        }
        json.writeObjectEnd();
        return writer.toString();
    }

    @Override
    public void run() {
        try {
            Net.HttpRequest request = new HttpRequestBuilder().newRequest()
                    .method(Net.HttpMethods.POST)
                    .url(FatFlatCat.getPreference(SERVER_PREFERENCE, DEFAULT_SERVER) + "/" + kind)
                    .header("Content-Type", "application/json")
                    .content(toJson())
                    .build();
            Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    int status = httpResponse.getStatus().getStatusCode();
                    String body = httpResponse.getResultAsString();
                    // Only 200 counts as success; any other code, including other 2xx codes, is
                    // logged as an error and onResponse is not called.
                    if (status == 200) {
                        try {
                            // Runs on the thread that delivers the HTTP response, not on the
                            // render thread.
                            onResponse(body);
                        } catch (RuntimeException e) {
                            Gdx.app.error(TAG, kind + ": unreadable reply", e);
                        }
                    } else {
                        Gdx.app.error(TAG, kind + ": server answered " + status);
                    }
                }

                @Override
                public void failed(Throwable t) {
                    Gdx.app.error(TAG, kind + ": not sent, " + t);
                }

                @Override
                public void cancelled() {
                    // A cancelled request is logged at debug level only.
                    Gdx.app.debug(TAG, kind + ": cancelled");
                }
            });
        } catch (RuntimeException e) {
            Gdx.app.error(TAG, kind + ": not sent", e);
        }
    }

    /**
     * Called with the server's reply; a notice that expects an answer reads it here.
     */
    protected void onResponse(String body) {
    }
}
