package net.jalmevex.cat.profile.callback;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.JsonResult;

/**
 * Logs successful writes only; errors and cancellation are ignored.
 */
public class WriteCallback implements GDXFacebookCallback<JsonResult> {

	@Override
	public void onSuccess(JsonResult jsonResult) {
		Gdx.app.debug("gdx-facebook", "written " + jsonResult.getMessage());
	}

	@Override
	public void onError(GDXFacebookError gdxFacebookError) {

	}

	@Override
	public void onFail(Throwable throwable) {
		// A failure is rethrown unchecked on the callback thread.
		throw new RuntimeException(throwable);
	}

	@Override
	public void onCancel() {

	}
}
