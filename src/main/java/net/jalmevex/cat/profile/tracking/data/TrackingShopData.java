package net.jalmevex.cat.profile.tracking.data;

/**
 * Action holds the name of an ACTION constant; identifier names the package, empty when the shop
 * is opened.
 */
public class TrackingShopData {
	public String	action;
	public String	identifier;

	public TrackingShopData(String action, String identifier) {
		this.action = action;
		this.identifier = identifier;
	}

	public static enum ACTION {
		/**
		 * The name of the constant, for example "OPEN", is what goes into action.
		 */
		OPEN
	}
}
