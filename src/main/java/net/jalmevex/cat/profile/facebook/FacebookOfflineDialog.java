/*
 * Error dialog whose title and message both come from the shared localisation bundle under
 * facebook offline keys.
 */
package net.jalmevex.cat.profile.facebook;

import net.jalmevex.cat.FatFlatCat;
import net.jalmevex.cat.map.UI.ErrorDialog;

public class FacebookOfflineDialog extends ErrorDialog {

    public FacebookOfflineDialog() {
        super(FatFlatCat.assets.getI18NBundle().get("facebook_offline_dialog_title"), FatFlatCat.assets.getI18NBundle()
                .get("facebook_offline_dialog_message"));
    }
}
