/*
 * Stores friends' and the player's profile pictures as local files and downloads them on demand. A
 * lazily created single instance maps a user id to a local file through PATH, so hasPicture only
 * checks the file system. loadPicture fetches a 128 by 128 picture over HTTP with the current
 * access token and writes it to that path once the response arrives. The player's own picture is
 * saved under the fixed name player instead of the id, and saving it tells the facebook manager
 * that the user picture changed.
 */
package net.jalmevex.cat.profile.facebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;

import net.jalmevex.cat.profile.ProfileManager;

public class FacebookPictureManager {

    /**
     * Path pattern of a stored picture.
     */
    private static final String PATH = "./userdata/fb%1$s.jpg";

    /**
     * Current instance of the manager.
     */
    private static FacebookPictureManager instance = null;

    /**
     * Constructor.
     */
    private FacebookPictureManager() {
    }

    /**
     * Singleton method.
     */
    public static FacebookPictureManager getInstance() {
        if (instance == null) {
            instance = new FacebookPictureManager();
        }
        return instance;
    }

    /**
     * Get the file handle of a user's picture.
     * 
     * @param fbuserid
     */
    public FileHandle getPath(String fbuserid) {
        // The id fills the %1$s slot, e.g. id 42 gives ./userdata/fb42.jpg, resolved against the
        // app's local storage.
        String path = String.format(PATH, fbuserid);
        return Gdx.files.local(path);
    }

    /**
     * Check if the picture exists and has been already loaded.
     * 
     * @param fbuserid
     */
    public boolean hasPicture(String fbuserid) {
        FileHandle path = getPath(fbuserid);
        // True whenever a file exists at the id's path; the file's contents are not read or
        // checked.
        return path.exists();
    }

    /**
     * Load the users facebook picture.
     * 
     * @param id The unique user id of the user.
     */
    public void loadPicture(String id) {
        // An access token must already be present, because it is read here while the URL is built;
        // width and height ask for a 128 by 128 picture.
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(String.format("https://graph.facebook.com/%1$s/picture?access_token=%2$s&width=128&height=128",
                id, ProfileManager.getInstance().getFacebookManager().getAccessToken().getToken()));

        Gdx.app.debug("gdx-facebook ", "start before http request");
        // The request is sent from a runnable posted to the application thread, so it goes out on
        // a later frame and the listener methods run after this call has returned.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        Gdx.app.debug("gdx-facebook", "wrong status " + httpResponse.getStatus().getStatusCode());
                        // Any status other than 200 is dropped with nothing saved and no retry.
                        if (httpResponse.getStatus().getStatusCode() == 200) {
                            String path = String.format(PATH, id);
                            boolean self = id.equals(ProfileManager.getInstance().getCacheManager().getUserId());
                            if (self) {
                                path = String.format(PATH, "player");
                            }
                            Gdx.app.debug("gdx-facebook", "picture download success");
                            byte[] rawImageBytes = httpResponse.getResult();
                            FileHandle file = Gdx.files.local(path);

                            Pixmap pixmap = new Pixmap(rawImageBytes, 0, rawImageBytes.length);
                            // Both sides are rounded up to powers of two, e.g. a 100 by 75
                            // download becomes 128 by 128, and drawPixmap stretches the source to
                            // fill the new pixmap.
                            int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                            int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                            Pixmap savePixmap = new Pixmap(width, height, pixmap.getFormat());
                            savePixmap.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, width, height);

                            // Written as PNG even though the path ends in .jpg; both pixmaps are
                            // released once it is written.
                            PixmapIO.writePNG(file, savePixmap);
                            pixmap.dispose();
                            savePixmap.dispose();
                            // Only the player's own picture triggers the change notification;
                            // friends' pictures are just written to disk.
                            if (self) {
                                ProfileManager.getInstance().getFacebookManager().userPictureChanged();
                            }
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        // Failures and cancellations are only logged; no file is written and the
                        // caller is not told.
                        Gdx.app.debug("gdx-facebook", "picture download failed");

                    }

                    @Override
                    public void cancelled() {
                        Gdx.app.debug("gdx-facebook", "picture download cancel");
                    }
                });
            }
        });
    }
}
