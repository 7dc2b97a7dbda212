package net.jalmevex.cat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.jalmevex.cat.FatFlatCat;

/**
 * Starts the game in a 1280x720 window, which selects the med-res assets. The working directory
 * must be the assets folder.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FatFlatCat");
		// The size is fixed, so the asset quality chosen from it is always the shipped one.
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		new Lwjgl3Application(new FatFlatCat(new DesktopTrackingManager(), new DesktopVideoAdsManager(), new DesktopStore()), config);
	}
}
