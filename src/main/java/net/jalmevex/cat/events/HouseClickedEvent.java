/*
 * Scene2d event that carries the SectionHouse which was clicked, so listeners on other houses can
 * compare against it.
 */
package net.jalmevex.cat.events;

import com.badlogic.gdx.scenes.scene2d.Event;

import net.jalmevex.cat.section.SectionHouse;

public class HouseClickedEvent extends Event {

    private final SectionHouse house;

    public HouseClickedEvent(SectionHouse house) {
        this.house = house;
    }

    public SectionHouse getHouse() {
        return house;
    }
}
