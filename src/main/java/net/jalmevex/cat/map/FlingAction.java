/*
 * Scene2d action with a stop flag that subclasses must check themselves in act.
 */
package net.jalmevex.cat.map;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class FlingAction extends Action {
    private boolean stopped = false;

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
