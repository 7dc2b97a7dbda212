package net.jalmevex.cat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.jalmevex.cat.editor.FatCatEditor;

/**
 * Starts the level editor in a window of the game's size, so that it reads the same asset folder.
 * The working directory must be the assets folder, where the editor also saves the levels.
 */
public class EditorLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("FatCatEditor");
		config.setWindowedMode(1280, 720);
		// The window is fixed and not resizable, so the editor sees the same size and the same
		// asset set as the game.
		config.setResizable(false);
		new Lwjgl3Application(new FatCatEditor(), config);
	}
}
