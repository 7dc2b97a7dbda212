/*
 * Base for screens that extend AudioSubject and must supply dialog show and cancel methods plus
 * load and unload hooks, sharing a protected dialog field.
 */
package net.jalmevex.cat.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import net.jalmevex.cat.audio.AudioSubject;

public abstract class AbstractScreen extends AudioSubject implements Screen {
	protected Dialog dialog;

	public abstract void showDialog(Dialog dialog);
	public abstract void showDialog(Dialog dialog, boolean clear);
	public abstract void cancelDialog();

	public abstract void load();
	public abstract void unload();
}
