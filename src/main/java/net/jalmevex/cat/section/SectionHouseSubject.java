/*
 * Keeps observers in registration order and passes each event to all of them.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.utils.Array;

public class SectionHouseSubject
{
	Array<SectionHouseObserver> observers = new Array<SectionHouseObserver>();

	public void addObserver(SectionHouseObserver observer)
	{
		observers.add(observer);
	}

	public void removeObserver(SectionHouseObserver observer)
	{
		// Removes the first entry identical to observer, compared by reference.
		observers.removeValue(observer, true);
	}

	public void notify(SectionHouseManager manager, SectionHouse house, SectionHouseObserver.SectionHouseEvent event)
	{
		for (SectionHouseObserver observer : observers)
		{
			observer.onNotify(manager, house, event);
		}
	}
}
