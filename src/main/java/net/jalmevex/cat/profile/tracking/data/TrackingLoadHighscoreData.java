/*
 * Builds a record whose friends field joins the id of every entry in a friends progress collection
 * with commas, for example ids a and b give "a,b"; facebookId and level are left for the caller to
 * fill.
 */
package net.jalmevex.cat.profile.tracking.data;

import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.profile.facebook.FacebookFriendsProgressCollection;
import net.jalmevex.cat.profile.facebook.FacebookPlayerEntry;

public class TrackingLoadHighscoreData {
	public String	facebookId;
	public int		level;
	public String	friends;

	public TrackingLoadHighscoreData(FacebookFriendsProgressCollection friendsProgressCollection) {
		this.friends = null;
		Array<String> ids = new Array<String>();
		for (FacebookPlayerEntry entry : friendsProgressCollection.getEntryArray()) {
			ids.add(entry.getId());
		}
		// With no entries, friends stays null rather than holding an empty join.
		if (ids.size > 0) {
			this.friends = ids.toString(",");
		}
	}
}
