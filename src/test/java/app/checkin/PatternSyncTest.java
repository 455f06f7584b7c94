/*
 * Tests PatternSync on a temporary root folder: the first user to sync holds it, any other user is
 * refused with a message naming the holder, and an upload ends the hold so the next user's sync
 * succeeds and lists the uploaded file.
 */
package app.checkin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import core.comm.SyncPattern;
import core.pattern.PatternData;

/** The pattern repository behind the sync-pattern codes (53-56): one user syncs at a time, an upload ends the sync. */
class PatternSyncTest {

	static UserSession user(String email) {
		UserSession s = new UserSession(email, 1, false);
		s.setClientAddress(email);
		return s;
	}

	@Test
	void oneUserSyncsAtATimeAndTheUploadReleasesTheLock(@TempDir Path root, @TempDir Path upload) throws Exception {
		PatternSync sync = new PatternSync(root.toString());
		PatternData first = sync.syncPatterns(user("ann@example.com"));
		assertTrue(first.isSuccess());
		assertNull(first.getFiles());

		PatternData other = sync.syncPatterns(user("bob@example.com"));
		assertFalse(other.isSuccess());
		assertEquals("ann@example.com is synchronizing, please try again later.", other.getErrorMessage());
		// The user already holding the sync may sync again without being refused.
		assertTrue(sync.syncPatterns(user("ann@example.com")).isSuccess());

		File pat = Files.writeString(upload.resolve("a.pat"), "pattern").toFile();
		Files.writeString(root.resolve("secret.txt"), "keep");
		SyncPattern request = new SyncPattern();
		request.setPatternFiles(new File[] { pat });
		// The name ../secret.txt leads out of the root; the check after the upload requires that
		// file to still exist, and gone.pat names no file at all.
		request.setDeletedPatterns(new String[] { "../secret.txt", "gone.pat" });
		assertTrue(sync.uploadPatterns(request).isSuccess());
		assertTrue(Files.exists(root.resolve("secret.txt")));

		PatternData next = sync.syncPatterns(user("bob@example.com"));
		assertTrue(next.isSuccess());
		assertArrayEquals(new String[] { "a.pat" }, java.util.Arrays.stream(next.getFiles()).map(File::getName).toArray());
		// Releases the hold Bob's sync took.
		sync.cancelSync();
	}
}
