/*
 * Round-trips a ZipArchive through its byte form: one entry from bytes and one backed by a file
 * flagged for deletion, which dispose removes. Reading the bytes back yields both entries with
 * their data, while a truncated stream gives an error message and no entries instead of an
 * exception.
 */
package core.archive;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipArchiveTest {

	@Test
	void entriesSurviveTheZipStreamAndTemporaryFilesGoOnDispose(@TempDir File dir) throws Exception {
		File data = new File(dir, "db");
		Files.write(data.toPath(), new byte[] { 1, 2, 3 });
		ZipArchive out = new ZipArchive();
		out.putBytes("revision", "42".getBytes(StandardCharsets.UTF_8));
		// The third argument true ties the file to the archive, and after dispose the file no
		// longer exists.
		out.addEntry(new ArchiveEntry2("db", data, true));
		byte[] zip = out.toBytes();
		out.dispose();
		assertFalse(data.exists());

		ZipArchive in = new ZipArchive(new ByteArrayInputStream(zip));
		assertNull(in.getErrorMessage());
		assertEquals(2, in.getEntries().length);
		assertEquals("42", new String(in.getEntry("revision").getData(), StandardCharsets.UTF_8));
		assertArrayEquals(new byte[] { 1, 2, 3 }, in.getEntry("db").getData());
	}

	@Test
	void aBrokenStreamLeavesNoEntriesAndAReason() throws Exception {
		ZipArchive out = new ZipArchive();
		out.putBytes("a", new byte[5000]);
		byte[] zip = out.toBytes();
		byte[] broken = java.util.Arrays.copyOf(zip, 40); // cut inside the entry's data
		ZipArchive in = new ZipArchive(new ByteArrayInputStream(broken));
		assertNotNull(in.getErrorMessage());
		assertEquals(0, in.getEntries().length);
	}
}
