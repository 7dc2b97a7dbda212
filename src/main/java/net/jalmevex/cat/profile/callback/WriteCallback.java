/*
 * Reports the outcome of a write request through debug logs tagged gdx-facebook.
 */
package net.jalmevex.cat.profile.callback;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.JsonResult;

/**
 * Logs successful writes and failures; errors and cancellation are ignored.
 */
public class WriteCallback implements GDXFacebookCallback<JsonResult> {

	@Override
	public void onSuccess(JsonResult jsonResult) {
		// Success logs the message returned with the JSON result.
		Gdx.app.debug("gdx-facebook", "written " + jsonResult.getMessage());
	}

	@Override
	public void onError(GDXFacebookError gdxFacebookError) {

	}

	@Override
	public void onFail(Throwable throwable) {
		// A failure logs the throwable's description, and nothing is retried.
		Gdx.app.debug("gdx-facebook", "write fail " + throwable);
	}

	@Override
	public void onCancel() {

	}
}
