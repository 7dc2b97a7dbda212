/*
 * Keeps one house's clicked flag in step with HouseClickedEvents: each listener that receives the
 * event marks its own house clicked if it is the event's house and unclicked otherwise, so at most
 * one house stays selected.
 */
package net.jalmevex.cat.listener;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import net.jalmevex.cat.events.HouseClickedEvent;
import net.jalmevex.cat.section.SectionHouse;

public class HouseClickedListener implements EventListener {

    private final SectionHouse house;

    public HouseClickedListener(SectionHouse house) {
        this.house = house;
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof HouseClickedEvent) {
            HouseClickedEvent houseClickedEvent = (HouseClickedEvent) event;
            this.house.setClicked(this.house.equals(houseClickedEvent.getHouse()));
        }
        // Returning false leaves the event unhandled.
        return false;
    }
}
