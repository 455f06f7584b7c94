package app.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The project lock the UeXceler status editor takes (StatusResource lock/unlock): one holder version at a time. */
class ChangeTrackerTest {

	@Test
	void anotherVersionIsRefusedWhileTheHolderHoldsAndAStaleReleaseKeepsTheNewClaim() {
		ChangeTracker tracker = ChangeTracker.getInstance();
		assertNull(tracker.putIfChanged("p1", 5));
		assertEquals(Integer.valueOf(5), tracker.putIfChanged("p1", 6));
		assertNull(tracker.putIfChanged("p1", 5));
		assertNull(tracker.putIfChanged("p2", 6));

		tracker.release("p1", 6);
		assertEquals(Integer.valueOf(5), tracker.putIfChanged("p1", 6));
		tracker.release("p1", 5);
		assertNull(tracker.putIfChanged("p1", 6));
		tracker.release("p1", 6);
		tracker.release("p2", 6);
	}
}
