package app.porter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryPorterTest {

	@TempDir
	Path dir;

	private static void project(File file, String... entries) throws Exception {
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String e : entries) {
				out.putNextEntry(new ZipEntry(e));
				out.write(e.getBytes("UTF-8"));
				out.closeEntry();
			}
		}
	}

	@Test
	void theNewestProjectFileOfEachProjectIsPortedInPlaceWithoutItsHtmlTexts() throws Exception {
		File repo = dir.toFile();
		File version = new File(repo, "Projects/p1/2");
		project(new File(repo, "Projects/p1/1/old.vpp"), "HTMLStringProperties/a.text", "model/a.xml");
		project(new File(version, "p1.vpp"), "HTMLStringProperties/a.text", "HTMLStringProperties/b.documentation",
				"HTMLStringProperties/c.returnTypeDocumentation", "HTMLStringProperties/c.name", "model/a.xml");

		CountDownLatch done = new CountDownLatch(1);
		RepositoryPorter2.portRepositories(repo, repo, done::countDown, new NullProgressSink(), null);
		assertTrue(done.await(20, TimeUnit.SECONDS));

		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(new File(version, "p1.vpp"))) {
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		assertEquals(List.of("HTMLStringProperties/c.name", "model/a.xml"), names);
		assertEquals(List.of("p1.vpp"), List.of(version.list()));
		// only the newest version folder is ported
		try (ZipFile zip = new ZipFile(new File(repo, "Projects/p1/1/old.vpp"))) {
			assertEquals(2, zip.size());
		}
	}

	@Test
	void theNumberedProjectFileIsPortedRatherThanAnUnnumberedOne() throws Exception {
		File repo = dir.toFile();
		File version = new File(repo, "Projects/p1/1");
		project(new File(version, "main.vpp"), "HTMLStringProperties/a.text", "model/a.xml");
		project(new File(version, "main2.vpp"), "HTMLStringProperties/a.text", "model/a.xml");

		CountDownLatch done = new CountDownLatch(1);
		RepositoryPorter2.portRepositories(repo, repo, done::countDown, new NullProgressSink(), null);
		assertTrue(done.await(20, TimeUnit.SECONDS));

		try (ZipFile ported = new ZipFile(new File(version, "main2.vpp")); ZipFile kept = new ZipFile(new File(version, "main.vpp"))) {
			assertEquals(1, ported.size());
			assertEquals(2, kept.size());
		}
	}
}
