/*
 * Stacks an ON button and an OFF button in the same spot and shows exactly one, forming a
 * two-state switch that flips itself on click. setState is the single place that updates
 * visibility. Once setChangeTouchableState has been called, it also allows touch only in the ON
 * state.
 */
package net.jalmevex.cat.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.jalmevex.cat.FatFlatCat;

public class SwitchButton extends Stack {

	private boolean state = true;
	private boolean changeTouchableState = false;
	private final ImageTextButton onButton = new ImageTextButton("ON", FatFlatCat.assets.getSkin("skins/interface.json"), "switch-button");
	private final ImageTextButton offButton;

	public SwitchButton() {
		onButton.getImageCell().size(215, 88);

		offButton = new ImageTextButton("OFF", FatFlatCat.assets.getSkin("skins/interface.json"), "switch-button-off");
		offButton.getImageCell().size(215, 88).padRight(-75);

		add(onButton);
		add(offButton);

		// This toggle listener sits on the stack itself, so callers that clear listeners lose it.
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setState(!state);
			}
		});
		// Applies the initial ON state so that only onButton is visible.
		setState(state);
	}

	public void setChangeTouchableState() {
		changeTouchableState = true;
	}

	public void setState(boolean state) {
		this.state = state;
		onButton.setVisible(this.state);
		offButton.setVisible(!this.state);
		// Touchability is changed only after setChangeTouchableState. Otherwise setState leaves it
		// untouched.
		if (changeTouchableState) {
			if (state) {
				setTouchable(Touchable.enabled);
			} else {
				setTouchable(Touchable.disabled);
			}
		}
	}

}
