/*
 * A step that UpdateManager runs once the player profile has loaded.
 */
package net.jalmevex.cat.update;

public interface Update {

	void executeOnProfileLoaded();

}
