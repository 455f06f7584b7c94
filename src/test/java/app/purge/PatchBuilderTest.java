/*
 * Writes a forward diff for revision 3 and wraps it in p.v3.dif, named after the newer project
 * file. Then it has PatchBuilder build the reversed package from the revision 3 and revision 2
 * files and checks that package. It contains the diff with creations and deletions swapped, plus
 * checksum entries for that diff and for the older project file. A project file that starts with
 * the zip signature gets no reversed package.
 */
package app.purge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.model.DiagramChange;
import core.archive.ArchiveElement;
import core.diff.DiffFile;
import core.util.PasswordHasher;

/** The reversed diff package of a revision: what the revision created counts as deleted and the reverse. */
class PatchBuilderTest {
	@TempDir
	Path dir;

	/**
	 * The SQLite header followed by the file name makes each file look like a database and gives
	 * each a different checksum.
	 */
	File database(String name) throws Exception {
		return Files.write(dir.resolve(name), ("SQLite format 3\0" + name).getBytes(StandardCharsets.US_ASCII)).toFile();
	}

	@Test
	void reversesTheRevisionsDiff() throws Exception {
		File diff = dir.resolve("diff.vppdif").toFile();
		DiffFile forward = DiffFile.open(diff);
		// The forward diff creates diagram d1 ('c') and deletes element e1 ('d'), so the reversed
		// diff should show d1 as deleted and e1 as created.
		forward.setDiagramChanges(new DiagramChange[] { new DiagramChange("d1", "Main", "ClassDiagram", null, "") }, 'c');
		forward.setArchiveElements(new ArchiveElement[] { new ArchiveElement("e1", null, null, "Class", null, "Order", "", null, null, null, null) }, 'd');
		forward.close();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir.resolve("p.v3.dif").toFile()))) {
			out.putNextEntry(new ZipEntry("diff.vppdif"));
			Files.copy(diff.toPath(), out);
			out.closeEntry();
		}
		// ocp is the newer revision 3 file and vpl the older revision 2 file; vpl's checksum is
		// the one expected in vppMD5.txt.
		File ocp = database("p.v3.vpp");
		File vpl = database("p.v2.vpp");
		File reversed = dir.resolve("p.v3.rdif").toFile();

		new PatchBuilder().buildDiffPackage(ocp, vpl, reversed);

		File back = dir.resolve("back.vppdif").toFile();
		try (ZipFile zip = new ZipFile(reversed)) {
			try (InputStream in = zip.getInputStream(zip.getEntry("diff.vppdif"))) {
				// The diff is extracted to a file because checksum and DiffFile.read both take a
				// File.
				Files.copy(in, back.toPath());
			}
			// diffMD5.txt must hold the checksum of the reversed diff itself, not of the forward
			// one.
			assertEquals(PasswordHasher.checksum(back), new String(zip.getInputStream(zip.getEntry("diffMD5.txt")).readAllBytes(), StandardCharsets.UTF_8));
			assertEquals(PasswordHasher.checksum(vpl), new String(zip.getInputStream(zip.getEntry("vppMD5.txt")).readAllBytes(), StandardCharsets.UTF_8));
		}
		DiffFile d = DiffFile.read(back);
		assertArrayEquals(new String[] { "d1" }, d.getDeletedDiagrams());
		// Nothing counts as created among the diagrams, because the forward diff created d1 and
		// the reversal turns that into a deletion.
		assertEquals(0, d.getDiagramChanges('c').length);
		assertEquals("e1", d.getArchiveElements('c')[0].getId());
		assertEquals(0, d.getDeletedModelElements().length);
	}

	@Test
	void writesNothingForAPackedProject() throws Exception {
		// The bytes 'P','K',3,4 begin a zip local file header, so this project file reads as
		// packed rather than as a database.
		File packed = Files.write(dir.resolve("p.v4.vpp"), new byte[] { 'P', 'K', 3, 4 }).toFile();
		File reversed = dir.resolve("p.v4.rdif").toFile();
		new PatchBuilder().buildDiffPackage(packed, database("p.v3.vpp"), reversed);
		// No output file is created at all, not even an empty one.
		assertFalse(reversed.exists());
	}
}
