/*
 * Stand-in for the platform's billing service (an app store), which a desktop does not have. It
 * answers unpaid: it knows no price and every purchase comes back failed. Only a test's own call
 * to setPaid lets purchases succeed.
 */
package net.jalmevex.cat.desktop;

import net.jalmevex.cat.store.Store;

public class DesktopStore implements Store {

	private boolean paid;

	/**
	 * For tests only: later purchases come back paid.
	 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public String getLocalPricing(String identifier) {
		return null;
	}

	@Override
	public void purchase(String identifier, PurchaseListener listener) {
		listener.onPurchase(identifier, paid ? PurchaseResult.PAID : PurchaseResult.FAILED);
	}
}
