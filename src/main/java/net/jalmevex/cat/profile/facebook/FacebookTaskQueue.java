/*
 * Single entry point for posting facebook work onto one background worker thread. The first
 * getInstance call creates the worker and starts its thread, and each postTask overload hands the
 * task straight to that worker. start() begins the connect flow and queues a sign-in that reports
 * errors.
 */
package net.jalmevex.cat.profile.facebook;

import net.jalmevex.cat.profile.ProfileManager;
import net.jalmevex.cat.profile.tracking.TrackingNotice;

public class FacebookTaskQueue {

    /**
     * The instance.
     */
    private static FacebookTaskQueue instance;

    private FacebookWorker worker;

    private Thread workerThread;

    /**
     * Constructor.
     */
    private FacebookTaskQueue() {
        worker = new FacebookWorker();
        workerThread = new Thread(worker);
        workerThread.start();
    }

    public void start() {
    	ProfileManager.getInstance().getFacebookManager().startConnect();
        // SIGN_IN_WITH_ERROR is inserted at the head of the worker queue, so it runs before
        // anything already waiting.
        postTask(FacebookWorker.TASK.SIGN_IN_WITH_ERROR);
    }

    public void stop() {
    }

    public void postTask(TrackingNotice notice) {
        worker.addTask(notice);
    }

    public void postTask(FacebookWorker.TASK task) {
        postTask(task, null);
    }

    public void postTask(FacebookWorker.TASK task, FacebookPlayerEntry entry) {
        worker.addTask(task, entry);
    }

    /**
     * Singleton
     */
    public static FacebookTaskQueue getInstance() {
        if (instance == null) {
            instance = new FacebookTaskQueue();
        }
        return instance;
    }
}
