/*
 * Checks that an observer which removes itself while being notified does not cause the subject to
 * skip the observer after it.
 */
package net.jalmevex.cat.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProfileSubjectTest {

	@Test
	void observerRemovingItselfSkipsNoOther() {
		ProfileSubject subject = new ProfileSubject();
		List<String> calls = new ArrayList<>();
		subject.addObserver((m, e, entry) -> calls.add("first"));
		subject.addObserver(new ProfileObserver() {
			@Override
			public void onNotify(ProfileManager m, ProfileEvent e, net.jalmevex.cat.map.highscore.ScoreEntry entry) {
				calls.add("update");
				subject.removeObserver(this);
			}
		});
		subject.addObserver((m, e, entry) -> calls.add("last"));

		subject.notify(null, ProfileObserver.ProfileEvent.PROFILE_LOADED, null);
		subject.notify(null, ProfileObserver.ProfileEvent.PROFILE_LOADED, null);

		// The first round reaches all three observers, including "last" after the removal; the
		// second reaches only "first" and "last".
		assertEquals(List.of("first", "update", "last", "first", "last"), calls);
	}
}
