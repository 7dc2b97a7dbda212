/*
 * Lets the player scroll the map horizontally by dragging or flinging. Both gestures go through
 * setCameraPosition, which clamps the camera x and refreshes the stage's culling area. A pan moves
 * the camera directly, while a fling adds a FlingAction to the stage that eases the camera over
 * one second. The stored action is stopped whenever a new pan or fling starts, so only the latest
 * gesture drives the camera.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import net.jalmevex.cat.map.FlingAction;
import net.jalmevex.cat.section.SectionHandler;
import net.jalmevex.cat.util.Utils;

public class MapDragListener extends ActorGestureListener {

    private static final String TAG = MapDragListener.class.getSimpleName();

    private FlingAction action;

    private final Stage stage;
    private final SectionHandler handler;

    private final Rectangle cullingArea;

    public MapDragListener(Stage stage, SectionHandler handler) {
        this.stage = stage;
        this.handler = handler;
        this.cullingArea = new Rectangle();
    }

    public void setCameraPosition(float positionX) {
        // The upper bound keeps the right edge of the view within getMax: with a max of 5000 and a
        // 1920-wide viewport, anything above 4040 becomes 4040. The lower bound is applied last,
        // so getMin wins if the two bounds cross.
        this.stage.getCamera().position.x = Math.max(Math.min(this.handler.getMax() - this.stage.getCamera().viewportWidth / 2, positionX), this.handler.getMin());
        this.stage.getCamera().update();
        // The culling area starts at the camera's lower left corner and has a fixed 1920x1080 size
        this.cullingArea.set(this.stage.getCamera().position.x - this.stage.getCamera().viewportWidth / 2, this.stage.getCamera().position.y - this.stage.getCamera().viewportHeight / 2, 1920, 1080);
        this.stage.getRoot().setCullingArea(this.cullingArea);
    }

    @Override
    public void pan(InputEvent event, final float x, float y, final float deltaX, float deltaY) {
        if (action != null) {
            action.stop();
        }

        // The camera moves against the drag at 1.5 times its speed, so a 10-unit drag to the right
        // shifts the camera 15 units left.
        this.setCameraPosition(this.stage.getCamera().position.x - 1.5f * deltaX);
    }


    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // Each fling stops and replaces the stored action, so two flings don't fight over the
        // camera.
        if (action != null) {
            action.stop();
        }
        action = new FlingAction() {
            private Float startX;
            private float time;
            private float duration = 1f;
            private int count = 0;

            @Override
            public boolean act(float delta) {
                if (isStopped()) {
                    return true;
                }

                ++count;

                // The start is taken on the first act call rather than when the fling is made.
                if (startX == null) {
                    startX = MapDragListener.this.stage.getCamera().position.x;
                }

                time += delta;
                float progress = MathUtils.clamp(time / duration, 0, duration);
                float value = Utils.easeOutQuart(progress);
                // The offset from the start grows with the eased progress and is a third of the
                // fling velocity, in the opposite direction.
                MapDragListener.this.setCameraPosition(startX - (velocityX / 3f) * value);

                return time > duration;
            }
        };

        this.stage.addAction(action);
    }

}
