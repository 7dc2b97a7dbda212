/*
 * Runs facebook tasks one at a time on its own thread from a shared list, sleeping on pauseLock
 * when the list is empty. addTask turns TASK values or tracking notices into runnables and wakes
 * the thread if it is paused. On each pass, before draining the list, the loop puts a sign-in at
 * the head if the manager is connected but not signed in.
 */
package net.jalmevex.cat.profile.facebook;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.facebook.tasks.FacebookGameRequestTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookGetProgressTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookGetUserIdTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookLoadPictureTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookSaveProgressTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookSignInTask;
import net.jalmevex.cat.profile.facebook.tasks.FacebookSignOutTask;
import net.jalmevex.cat.profile.tracking.TrackingNotice;

public class FacebookWorker implements Runnable {

    private static final String TAG = FacebookWorker.class.getSimpleName();

    private final Object pauseLock = new Object();

    /**
     * Shared between the worker thread and the threads posting tasks, each holding pauseLock while
     * it changes the list. Tasks run strictly in order from index 0.
     */
    Array<Runnable> list = new Array<Runnable>();

    private boolean stop = false;

    /**
     * Set by the worker just before it may wait and cleared by resume; addTask reads it to decide
     * whether a wake-up is needed.
     */
    private boolean pause = false;

    public enum TASK {
        SIGN_IN, SIGN_IN_WITH_ERROR, SIGN_OUT, CONNECTED, GET_USER_ID, GET_PROGRESS, GET_PROGRESS_FIRST, SAVE_PROGRESS, LOAD_PICTURE, GAME_REQUEST
    }

    /**
     * Constructor.
     */
    public FacebookWorker() {
    }

    /**
     * Runs queued tasks, then waits until new ones are added.
     */
    public void run() {
        while (!stop) {
            // Re-checked on every pass, including after each wake-up, so a connected manager that
            // is not signed in gets a SIGN_IN at the front of the queue.
            if (ProfileManager.getInstance().getFacebookManager().isConnected()) {
                if (!ProfileManager.getInstance().getFacebookManager().isSignedIn()) {
                    addTask(TASK.SIGN_IN, null);
                }
            }

            while (list.size > 0) {
                Runnable task;
                synchronized (pauseLock) {
                    // Only the removal is locked; the task runs outside the lock, so other threads
                    // can keep adding tasks while it executes.
                    task = list.removeIndex(0);
                }
                if (task != null) {
                    task.run();
                }
            }

            try {
                // Pause thread, unless a task came in since the queue was emptied.
                synchronized (pauseLock) {
                    pause = true;
                    // addTask holds the same lock while adding, so a task cannot slip in between
                    // this check and wait(); a task added after draining makes this skip the wait.
                    if (list.size == 0) {
                        pauseLock.wait();
                    }
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        Gdx.app.debug("Thread", "should be stopped");
    }

    /**
     * Add a runnable now task.
     * 
     * @param notice
     */
    public void addTask(TrackingNotice notice) {
        synchronized (pauseLock) {
            list.add(notice);
        }
        if (pause) {
            resume();
        }
    }

    /**
     * Add a runnable now task.
     * 
     * @param task
     * @param entry
     */
    public void addTask(TASK task, FacebookPlayerEntry entry) {
        synchronized (pauseLock) {
            // SIGN_IN and SIGN_IN_WITH_ERROR are inserted at index 0 to run before queued work,
            // and the other cases append. CONNECTED queues nothing and calls notifyConnected on
            // the caller's thread while pauseLock is held.
            switch (task) {
            case SIGN_IN:
                list.insert(0, new FacebookSignInTask());
                break;
            case SIGN_IN_WITH_ERROR:
                list.insert(0, new FacebookSignInTask(true));
                break;
            case SIGN_OUT:
                list.add(new FacebookSignOutTask());
                break;
            case GET_USER_ID:
                list.add(new FacebookGetUserIdTask());
                break;
            case GET_PROGRESS_FIRST:
                list.add(new FacebookGetProgressTask(true));
                break;
            case GET_PROGRESS:
                list.add(new FacebookGetProgressTask(false));
                break;
            case SAVE_PROGRESS:
                list.add(new FacebookSaveProgressTask());
                break;
            case LOAD_PICTURE:
                // entry is read only here; the other cases ignore it, which is why postTask passes
                // null for them.
                list.add(new FacebookLoadPictureTask(entry));
                break;
            case CONNECTED:
                ProfileManager.getInstance().getFacebookManager().notifyConnected();
                break;
            case GAME_REQUEST:
                list.add(new FacebookGameRequestTask());
                break;
            }
        }

        if (pause) {
            resume();
        }
    }

    /**
     * Resume the working queue.
     */
    private void resume() {
        synchronized (pauseLock) {
            pause = false;
            // notify wakes the one worker thread waiting on pauseLock; if it is not waiting yet,
            // the size check in run keeps it from sleeping.
            pauseLock.notify();
        }
    }
}
