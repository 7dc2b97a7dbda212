/*
 * Holds a list of PlayerControllerObserver instances and passes each PlayerController event to
 * them synchronously, in the order they were added.
 */
package net.jalmevex.cat.entity.controller;

import com.badlogic.gdx.utils.Array;

public class PlayerControllerSubject
{
    /** *****************************************************************
     * PRIVATE/PUBLIC ATTRIBUTES
     ******************************************************************* */
    Array<PlayerControllerObserver> observers = new Array<PlayerControllerObserver>();

    /** *****************************************************************
     * METHODS
     ******************************************************************* */
    public void addObserver(PlayerControllerObserver observer) { observers.add(observer); }
    /**
     * Matching is by identity (==), and only the first occurrence is removed, since addObserver
     * accepts the same observer twice.
     */
    public void removeObserver(PlayerControllerObserver observer) { observers.removeValue(observer, true); }
    public void clearObserver() { observers.clear(); }

    public void notify(PlayerController subject, PlayerControllerObserver.PlayerControllerEvent event)
    {
        // An observer added twice receives each event twice.
        for (PlayerControllerObserver observer : observers) {
            observer.onNotify(subject, event);
        }
    }
}
