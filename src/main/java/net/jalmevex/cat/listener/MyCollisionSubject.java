/*
 * Keeps observers in the order they were added and passes each notification to all of them in that
 * order. An observer added twice is notified twice, and clearObserver removes every one.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class MyCollisionSubject {

    Array<MyCollisionObserver> observers = new Array<MyCollisionObserver>();

    public void addObserver(MyCollisionObserver observer) {
        this.observers.add(observer);
    }

    public void clearObserver() { this.observers.clear(); }

    public void notify(MyCollisionObserver.MyCollisionEvent event, Vector2 position) {
        for (MyCollisionObserver observer : this.observers) {
            observer.notify(event, position);
        }
    }

}
