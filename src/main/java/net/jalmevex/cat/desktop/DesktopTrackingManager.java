package net.jalmevex.cat.desktop;

import com.badlogic.gdx.Gdx;

import java.util.Locale;
import java.util.UUID;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.profile.tracking.TrackingManager;

/**
 * Platform services on a desktop. A desktop has no share sheet and no store page, so inviting
 * friends and rating the game are only logged. It can stand in for a phone, where the game shows
 * hearts, coins and the shop.
 */
public class DesktopTrackingManager implements TrackingManager {

	private static final String TAG = DesktopTrackingManager.class.getSimpleName();

	private final boolean desktop;

	/**
	 * @param desktop false to play as on a phone
	 */
	public DesktopTrackingManager(boolean desktop) {
		this.desktop = desktop;
	}

	@Override
	public String getLocale() {
		// Only the language part, for example "en" for an English locale with a region.
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Made once and kept in the game's preferences.
	 */
	@Override
	public String getDeviceId() {
		String id = FatFlatCat.getPreference("device_id", "");
		// An empty stored value counts as missing. The first call on an installation makes a
		// random id and saves it; later calls return that saved id.
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			FatFlatCat.savePreferences("device_id", id);
		}
		return id;
	}

	@Override
	public boolean isDesktop() {
		// Fixed at construction by the launcher's argument.
		return desktop;
	}

	@Override
	public void inviteFriends() {
		Gdx.app.log(TAG, "The player asked to invite friends");
	}

	@Override
	public void rateGame() {
		Gdx.app.log(TAG, "The player asked to rate the game");
	}
}
