/*
 * Full-screen shop dialog, kept as one shared instance, that lists the purchasable packages from
 * AppStore.Offers as PaymentPackageUI cells with their local prices. Whether the starter or the
 * premium package appears depends on the stored starter_bought preference. That preference is read
 * only when an instance is built, so reload is needed before a change shows up. Opening it through
 * show posts a shop-open tracking notice before displaying, and the close button takes it off its
 * stage.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.audio.AudioManager;
import net.jalmevex.cat.listener.ModalCloseListener;
import net.jalmevex.cat.profile.facebook.FacebookTaskQueue;
import net.jalmevex.cat.profile.tracking.TrackingShopNotice;
import net.jalmevex.cat.profile.tracking.data.TrackingShopData;
import net.jalmevex.cat.store.AppStore;

public class ShopUI extends Dialog {

	/**
	 * Local instance (singleton).
	 */
	private static ShopUI instance = null;
	
	/**
	 * Returns the current instance or creates a new
	 * one. 
	 * @return The ShopUI instance.
	 */
	public static ShopUI getInstance() {
		if (instance == null)
			instance = new ShopUI();
		
		return instance;
	}
	
	/**
	 * Private constructor to implement a singleton.
	 */
	private ShopUI() {
		super(FatFlatCat.assets.getI18NBundle().get("shop_dialog_title"), FatFlatCat.assets.getSkin("skins/interface.json"),
				"shop"
		);
	
		setFillParent(true);
		
		/**
		 * Adding the close button.
		 */
		ImageButton button = new ImageButton(FatFlatCat.assets.getSkin("skins/interface.json"), "close-button-square");
		button.getImageCell().size(96.0f);		
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioManager.getInstance().playButtonSound();
				// remove takes the dialog off the stage directly instead of going through hide.
				remove();
					
			}
		});	
		
		getTitleLabel().setAlignment(Align.center);
		getTitleTable().padLeft(button.getWidth());
		// The negative right padding pulls the close button outward by a third of its width.
		getTitleTable().add(button).padRight(-button.getWidth() / 3.0f)
				.padTop(1.0f).align(Align.right);
		
		/**
		 * Adding the payment packages.
		 */
		int index = 1;
		// Boolean.valueOf yields true only for the text "true" in any case; a missing preference
		// falls back to "false".
		boolean starter = Boolean.valueOf(FatFlatCat.getPreference("starter_bought", "false"));
		for (AppStore.Offers offer : AppStore.Offers.values()) {
			// && binds tighter than ||, so the starter package is skipped once it has been bought
			// and the premium package is skipped until then; at most one of the two is listed.
			if (starter && offer.getIdentifier().equalsIgnoreCase("package_starter") || !starter && offer.getIdentifier().equalsIgnoreCase("package_premium")) {
				continue;
			}
			
			getContentTable().add(new PaymentPackageUI(offer.getIdentifier(), 
					String.valueOf(offer.getValue()), AppStore.getInstance().getInformation(offer.getIdentifier()).getLocalPricing())).pad(15.0f);
			
			// index counts only added packages, so skipped offers do not shift the grid; a new row
			// starts after the 3rd and the 6th added package, which gives three per row.
			if (index % 3 == 0)
				getContentTable().row();
			index++;
		}
		
		addListener(new ModalCloseListener(this));
		
		
	}
	
	/**
	 * Recreates the instance.
	 */
	public void reload() {
		// Only the static reference changes, so a ShopUI someone already holds keeps its old
		// contents, while later getInstance calls return the rebuilt one.
		instance = new ShopUI();
	}

	@Override
	public Dialog show(Stage stage) {
		FacebookTaskQueue.getInstance().postTask(new TrackingShopNotice(new TrackingShopData(String.valueOf(TrackingShopData.ACTION.OPEN), "")));
		
		return super.show(stage);
	}
}
