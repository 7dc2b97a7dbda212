/*
 * Keeps a list of SectionObserver instances and passes each notify call to all of them in the
 * order they were added.
 */
package net.jalmevex.cat.section;

import com.badlogic.gdx.utils.Array;

import net.jalmevex.cat.map.highscore.ScoreEntry;
import net.jalmevex.cat.section.SectionObserver.SectionEvent;

public class SectionSubject {
	Array<SectionObserver> observers = new Array<>();

	public void addObserver(SectionObserver observer) {
		this.observers.add(observer);
	}

	public void removeObserver(SectionObserver observer) {
		// The true argument makes removal compare by reference, so only that exact observer
		// instance is removed.
		this.observers.removeValue(observer, true);
	}

	public void notify(SectionManager sectionManager, ScoreEntry scoreEntry, SectionEvent eventType) {
		for (int i = 0; i < observers.size; i++) {
			observers.get(i).notify(sectionManager, scoreEntry, eventType);
		}
	}
}
