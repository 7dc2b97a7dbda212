/*
 * Callback contract for house events; CLICKED is the only event.
 */
package net.jalmevex.cat.section;

public interface SectionHouseObserver 
{
    enum SectionHouseEvent
    {
        CLICKED
    }

    void onNotify(SectionHouseManager manager, SectionHouse house, SectionHouseEvent event);
}
