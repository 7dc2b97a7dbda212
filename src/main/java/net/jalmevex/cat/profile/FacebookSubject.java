/*
 * Keeps an ordered list of Facebook observers and passes each event, with its manager, to every
 * registered observer in turn.
 */
package net.jalmevex.cat.profile;

import com.badlogic.gdx.utils.Array;

public class FacebookSubject {

	Array<FacebookObserver> observers = new Array<FacebookObserver>();

	public void addObserver(FacebookObserver observer) {
		observers.add(observer);
	}

	public void removeObserver(FacebookObserver observer) {
		// The true flag removes by identity, so an equal but distinct observer stays registered.
		observers.removeValue(observer, true);
	}

	public void onNotify(FacebookManager manager, FacebookObserver.FacebookEvent event) {
		for (FacebookObserver observer : observers) {
			observer.notify(manager, event);
		}
	}

}
