/*
 * Callback for the end of a map: won with its highscore handler, or lost.
 */
package net.jalmevex.cat.listener;

import net.jalmevex.cat.map.highscore.HighscoreHandler;

public interface MapFinishListener {
    void won(HighscoreHandler handler);
    void lost();
}
