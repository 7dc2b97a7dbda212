/*
 * Closes a dialog with the back sound when a click lands outside its bounds. Clicks inside the
 * dialog, or up to five units past its left and bottom edges, leave it open.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.jalmevex.cat.audio.AudioManager;

public class ModalCloseListener extends ClickListener {

    private final Dialog dialog;

    public ModalCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (x < -20000 || y < -20000) {
            // Clicks with extremely negative coordinates are ignored
            return;
        } else if (x < -5 || x > this.dialog.getWidth() || y < -5 || y > this.dialog.getHeight()) {
            AudioManager.getInstance().playBackSound();
            this.dialog.hide();
        }
    }

}
