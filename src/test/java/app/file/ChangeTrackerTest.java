/*
 * Checks that putIfChanged grants a key to the first value that asks for it and returns the
 * current holder to any other value. It also checks that only the holder's own release frees the
 * key.
 */
package app.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The UeXceler status lock (StatusResource lock/unlock): one version holds a project at a time. */
class ChangeTrackerTest {

    @Test
    void otherVersionIsBlockedUntilTheHolderReleases() {
        ChangeTracker tracker = ChangeTracker.getInstance();
        assertNull(tracker.putIfChanged("lockProject", 1));
        // Asking again with the holding value returns null, so the holder can repeat the call.
        assertNull(tracker.putIfChanged("lockProject", 1));
        assertEquals(Integer.valueOf(1), tracker.putIfChanged("lockProject", 2));
        // A release by a value that does not hold the key leaves 1 in place.
        tracker.release("lockProject", 2);
        assertEquals(Integer.valueOf(1), tracker.putIfChanged("lockProject", 2));
        tracker.release("lockProject", 1);
        assertNull(tracker.putIfChanged("lockProject", 2));
    }
}
