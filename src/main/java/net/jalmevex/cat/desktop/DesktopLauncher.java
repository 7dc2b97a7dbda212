package net.jalmevex.cat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.jalmevex.cat.FatFlatCat;

/**
 * Starts the game in a 1280x720 window, which selects the med-res assets. The working directory
 * must be the assets folder. With the argument "mobile" the game plays as on a phone.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FatFlatCat");
		// The size is fixed, so the asset quality chosen from it is always the shipped one.
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		// Only a first argument exactly equal to "mobile" switches to phone mode; any other
		// argument, or none, keeps desktop mode.
		boolean desktop = !(args.length > 0 && args[0].equals("mobile"));
		// The launcher hands in the desktop versions of tracking, video ads and the store.
		new Lwjgl3Application(new FatFlatCat(new DesktopTrackingManager(desktop), new DesktopVideoAdsManager(), new DesktopStore()), config);
		// The constructor returns once the game has ended; the Facebook worker thread never stops.
		System.exit(0);
	}
}
