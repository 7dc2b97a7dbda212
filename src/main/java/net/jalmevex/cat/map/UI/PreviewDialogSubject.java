/*
 * Keeps observers in the order they were added and sends each event to all of them; there is no
 * removal, so an observer added twice is notified twice.
 */
package net.jalmevex.cat.map.UI;

import com.badlogic.gdx.utils.Array;

public class PreviewDialogSubject {

    Array<PreviewDialogObserver> observers = new Array<PreviewDialogObserver>();

    public void addObserver(PreviewDialogObserver observer) {
        observers.add(observer);
    }

    public void notify(PreviewDialogObserver.PreviewDialogEvent event) {
        for(PreviewDialogObserver observer: observers) {
            observer.onNotify(event);
        }
    }
}
