package net.jalmevex.cat.profile.facebook.tasks;

import com.badlogic.gdx.Gdx;

import net.jalmevex.cat.profile.facebook.FacebookPictureManager;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;

/**
 * Downloads the picture of one Facebook user.
 */
public class FacebookLoadPictureTask implements Runnable {

    private static final String TAG = FacebookLoadPictureTask.class.getSimpleName();

    private final FacebookPlayerEntry entry;

    public FacebookLoadPictureTask(FacebookPlayerEntry entry) {
        this.entry = entry;
    }

    /**
     * Offline there is no access token and the request cannot be built; the exception is logged
     * here, since it would end the worker thread.
     */
    @Override
    public void run() {
        // Only a RuntimeException is caught; errors still propagate. The id is read when the task
        // runs, not when it is queued.
        try {
            FacebookPictureManager.getInstance().loadPicture(entry.getId());
        } catch (RuntimeException e) {
            Gdx.app.error(TAG, "task failed", e);
        }
    }
}
