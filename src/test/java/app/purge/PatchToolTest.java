package app.purge;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The zip patch of packed project files: a patch made from two versions rebuilds the newer one
 * from the older (changed and added entries taken, removed ones dropped), and a rebuild that does
 * not match the patch's digest is thrown away.
 */
class PatchToolTest {
	@TempDir
	Path dir;

	private File zip(String name, String... entries) throws IOException {
		File f = dir.resolve(name).toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		return f;
	}

	private static Map<String, String> read(File f) throws IOException {
		Map<String, String> m = new HashMap<>();
		try (ZipFile z = new ZipFile(f)) {
			z.stream().forEach(e -> {
				try {
					m.put(e.getName(), new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
				} catch (IOException ex) {
					throw new RuntimeException(ex);
				}
			});
		}
		return m;
	}

	@Test
	void patchRebuildsTheNewerVersion() throws IOException {
		File old = zip("old.vpp", "a", "same", "b", "before", "gone", "x");
		File latest = zip("new.vpp", "a", "same", "b", "after!", "added", "y");
		File patch = dir.resolve("p.rdif").toFile();
		File rebuilt = dir.resolve("rebuilt.vpp").toFile();
		PatchTool tool = new PatchTool();

		tool.createPatch(old, latest, patch);
		assertTrue(tool.verifyChecksum(patch, latest));
		tool.applyPatch(old, patch, rebuilt);

		assertEquals(read(latest), read(rebuilt));
	}

	@Test
	void rebuildNotMatchingTheDigestIsDeleted() throws IOException {
		File old = zip("old.vpp", "a", "1");
		File latest = zip("new.vpp", "a", "2");
		File patch = dir.resolve("p.rdif").toFile();
		File rebuilt = dir.resolve("rebuilt.vpp").toFile();
		PatchTool tool = new PatchTool();
		tool.createPatch(old, latest, patch);

		// The same patch applied to another base gives another file, so the digest fails.
		tool.applyPatch(zip("other.vpp", "a", "1", "extra", "z"), patch, rebuilt);

		assertFalse(rebuilt.exists());
		assertFalse(tool.verifyChecksum(patch, old));
	}

	@Test
	void patchWithoutDigestLeavesNoRebuild() throws IOException {
		File rebuilt = dir.resolve("rebuilt.vpp").toFile();
		new PatchTool().applyPatch(zip("old.vpp", "a", "1"), zip("p.rdif", "a", "2"), rebuilt);
		assertFalse(rebuilt.exists());
	}
}
