/*
 * Image button that runs a WiggleAction from creation, with transform enabled and origin centred
 * so the action's transforms are drawn about its centre.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.map.WiggleAction;

public class WiggleButton extends ImageButton {

	public WiggleButton(Skin skin, String styleName) {
		super(skin, styleName);
		
		setTransform(true);
		addAction(new WiggleAction());
		
		setOrigin(Align.center);
	}

}
