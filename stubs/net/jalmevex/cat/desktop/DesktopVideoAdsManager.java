/*
 * Stand-in for the platform's video ad service, which a desktop does not have: no video is ever
 * ready, so none is started.
 */
package net.jalmevex.cat.desktop;

import net.jalmevex.cat.ads.VideoAdsManager;

public class DesktopVideoAdsManager implements VideoAdsManager {

	@Override
	public void startAdVideo() {
	}

	@Override
	public boolean isVideoReady() {
		return false;
	}

	@Override
	public void startVideo() {
	}
}
