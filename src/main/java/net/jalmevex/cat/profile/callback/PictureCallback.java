/*
 * Receives the result of a gdx-facebook request that returns JSON and writes debug lines tagged
 * Picture.
 */
package net.jalmevex.cat.profile.callback;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxfacebook.core.GDXFacebookCallback;
import de.tomgrill.gdxfacebook.core.GDXFacebookError;
import de.tomgrill.gdxfacebook.core.JsonResult;

import net.jalmevex.cat.profile.FacebookManager;

/**
 * Only logs a successful result or a failure; errors and cancellation are ignored.
 */
public class PictureCallback implements GDXFacebookCallback<JsonResult> {

	private final FacebookManager manager;

	public PictureCallback(FacebookManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(JsonResult result) {
		// The result's message text is logged as is; the JSON body is not parsed.
		Gdx.app.debug("Picture", result.getMessage()); 
	}

	@Override
	public void onError(GDXFacebookError error) {
		
	}

	@Override
	public void onFail(Throwable exception) {
		// The failure line is the word fail followed by the throwable's string form.
		Gdx.app.debug("Picture", "fail " + exception);
	}

	@Override
	public void onCancel() {
		
	}
}
