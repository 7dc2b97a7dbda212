package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;

/**
 * Confirmation dialog which is used to inform the
 * user about a successful transaction.
 */
public class SuccessDialog extends Dialog {

	/**
	 * State of the dialog.
	 */
	private enum State {
		STANDBY,
		STARTED,
		RUNNING;
	}
	
	/**
	 * Effect object, a copy of the loaded one, so disposing it leaves the loaded effect as it is.
	 */
	private ParticleEffect effect = new ParticleEffect(FatFlatCat.assets.getEffect("effect/money.p"));
	
	/**
	 * The state.
	 */
	private State state = State.STANDBY;
	
	/**
	 * Constructor.
	 */
	public SuccessDialog(int amount) {
		super("", FatFlatCat.assets.getSkin("skins/interface.json"), "small");
		
		/**
		 * Playing the success sound.
		 */
		AudioManager.getInstance().playSuccess();
		
		/**
		 * Removing the drag effect.
		 */
		setMovable(false);
		
		/**
		 * Adding the image.
		 */
		getTitleLabel().setAlignment(Align.center);
		Image image = new Image(FatFlatCat.assets.getAtlas("textures/interface/interface.atlas").findRegion("happycat"));
		image.setSize(512.0f,512.0f);
		image.setOrigin(Align.center);
		// The negative bottom pad pulls the message 100 pixels up under the image.
		getContentTable().add(image).size(512.0f,512.0f)
				.padBottom(-100.0f).align(Align.center).row();
		
		/**
		 * Adding the sub-header.
		 */
		Label subheader = new Label(FatFlatCat.assets.getI18NBundle().format("payment_success_dialog_message", amount), FatFlatCat.assets.getSkin("skins/interface.json"), "boosterbox");
		subheader.setAlignment(Align.center);
		subheader.setWidth(750.0f);
		getContentTable().add(subheader).width(750.0f).expandX();
		
		/**
		 * Adding the accept button.
		 */
		final ImageTextButton imageTextButton = new ImageTextButton("OK", FatFlatCat.assets.getSkin("skins/interface.json"), "forward-button-text");
		imageTextButton.getBackground().setMinWidth(451.0f);
		imageTextButton.getBackground().setMinHeight(199.0f);
		imageTextButton.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
		
				// Only sets the flag; the effect is started in draw so it begins on the next
				// rendered frame.
				state = State.STARTED;
				
				/**
				 * Removing the button.
				 */
				imageTextButton.remove();
			}
		});
		getButtonTable().add(imageTextButton).align(Align.center);
	}

	@Override
	public Dialog show(Stage stage) {
		// The effect is centered on the stage at show time; it is not moved if the stage resizes
		// later.
		effect.setPosition(stage.getWidth() / 2.0f, stage.getHeight() / 2.0f);
		
		return super.show(stage);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if (state.equals(State.STARTED)) {
			effect.reset();
			effect.start();
			state = State.RUNNING;
		}
		
		// The effect is drawn every frame, even in STANDBY, using the frame delta as its time
		// step.
		effect.draw(batch, Gdx.graphics.getDeltaTime());
		
		// Hides once the single run finishes; hide also disposes the effect, so the dialog is not
		// meant to be shown again. The state goes back to STANDBY so it hides only once.
		if (state.equals(State.RUNNING) && effect.isComplete()) {
			state = State.STANDBY;
			hide();
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		
		effect.dispose();
	}
}
