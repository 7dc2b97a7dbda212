/*
 * Single shared subject that houses report clicks to; clicked broadcasts CLICKED with the clicked
 * house to every observer.
 */
package net.jalmevex.cat.section;

public class SectionHouseManager extends SectionHouseSubject
{
    private static SectionHouseManager sectionHouseManager;

    /**
     * Created on first use.
     */
    public static final SectionHouseManager getInstance()
    {
        if (sectionHouseManager == null)
        {
            sectionHouseManager = new SectionHouseManager();
        }

        return sectionHouseManager;
    }

    public void clicked(SectionHouse house)
    {
        notify(this, house, SectionHouseObserver.SectionHouseEvent.CLICKED);
    }
}
