/*
 * Draws Spriter animation objects as libGDX sprites onto a batch and adds a slow breathing scale.
 * update must pass a batch before any draw call, and only the first batch is kept. A phase
 * counter, random per drawer, advances on every draw call, so each object drawn in one frame moves
 * it by that frame's delta.
 */
package net.jalmevex.cat.util.spriter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brashmonkey.spriter.Drawer;
import com.brashmonkey.spriter.Loader;
import com.brashmonkey.spriter.Timeline;

public class LibGdxDrawer extends Drawer<Sprite> {
    private Batch batch;
    private float counter;

    public LibGdxDrawer (Loader<Sprite> loader) {
        super(loader);

        //random start phase
        counter = (float) (Math.random() * Math.PI / 0.5);
    }

    //Empty methods, because we use this class only for sprites
    @Override
    public void setColor(float red, float green, float blue, float alpha) {}
    @Override
    public void line(float x1, float y1, float x2, float y2) {}
    @Override
    public void rectangle(float x, float y, float width, float height) {}
    @Override
    public void circle(float x, float y, float radius) {}

    public void update (Batch batch) {
        if (this.batch == null) {
            this.batch = batch;
        }
    }

    @Override
    public void draw (Timeline.Key.Object object) {
        Sprite sprite = loader.get(object.ref);
        counter += Gdx.graphics.getDeltaTime();
        //Scales character between 100% and 103%
        sprite.setScale((float) ((Math.sin(counter) + 1) / 2 * .03 + 1), (float) ((Math.cos(counter) + 1) / 2 * .03 + 1));

        if(counter > 2 * Math.PI) {
            counter = 0;
        }
        float pivotX = sprite.getWidth() * object.pivot.x;
        float pivotY = sprite.getHeight() * object.pivot.y;
        // Offsetting by the pivot puts the pivot point on the object's position. Setting the
        // origin there makes rotation and scale turn around it.
        float x = - pivotX;
        float y = - pivotY;

        sprite.setX(x + object.position.x);
        sprite.setY(y + object.position.y);
        sprite.setOrigin(pivotX, pivotY);
        sprite.setRotation(object.angle);
        sprite.setAlpha(object.alpha);
        sprite.draw(batch);
    }
}
