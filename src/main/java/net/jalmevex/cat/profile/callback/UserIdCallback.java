/*
 * Receives the logged-in user's id, stores it in the manager, then queues the first progress
 * request.
 */
package net.jalmevex.cat.profile.callback;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.JsonResult;

import net.jalmevex.cat.profile.FacebookManager;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.facebook.FacebookWorker;

public class UserIdCallback implements GDXFacebookCallback<JsonResult> {

	private final FacebookManager manager;

	public UserIdCallback(FacebookManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(JsonResult result) {
		Gdx.app.debug("gdx-facebook", "success start ge tProgress");
		// Expects an id field in the JSON. The manager stores it before any progress request is
		// queued.
		manager.setUserId(result.getJsonValue().get("id").asString());
		// postRunnable runs the enqueue on the application's main loop thread rather than on the
		// thread delivering this callback.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				FacebookTaskQueue.getInstance().postTask(FacebookWorker.TASK.GET_PROGRESS_FIRST);
			}
		});
	}

	@Override
	public void onError(GDXFacebookError error) {
		Gdx.app.debug("gdx-facebook", "user error");
	}

	@Override
	public void onFail(Throwable exception) {
		Gdx.app.debug("gdx-facebook", "fail userid " + exception);
	}

	@Override
	public void onCancel() {
		Gdx.app.debug("gdx-facebook", "user cancel");
	}
}
