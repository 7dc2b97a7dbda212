/*
 * A delay whose length is drawn again on every restart, uniformly from min to min + range. For
 * example, range 2 and min 1 give 1 up to 3.
 */
package net.jalmevex.cat.ui.actions;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

public class RandomDelayAction extends DelayAction {

	private final float range;
	private final float min;

	public RandomDelayAction(float range, float min) {
		this.range = range;
		this.min = min;
	}

	@Override
	public void restart() {
		super.restart();
		setDuration((float) (Math.random() * range) + min);
	}

}
