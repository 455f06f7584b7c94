package app.capture;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import v.AppLog.ErrorLogger;

/**
 * CaptureComparer imports C:/temp/c1.vpp and c2.vpp, relative to the working folder on this machine, made
 * here as archives whose named files are the project's entries: each capture logs the entries found by id.
 */
class CaptureComparerTest {

	static void project(Path file, String... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file.toFile()))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				out.closeEntry();
			}
		}
	}

	@Test
	void logsTheEntriesOfEachFileById() throws Exception {
		Path folder = Path.of("C:/temp");
		Files.createDirectories(folder);
		Path log = Files.createTempFile("capture", ".log");
		try {
			project(folder.resolve("c1.vpp"), "bs6GBd8FYExC_AWF", "zMmGBd8FYExC_AXC", "other");
			project(folder.resolve("c2.vpp"), "zMmGBd8FYExC_AXC");
			ErrorLogger.setLogFile(log.toFile());
			new CaptureComparer();
			String logged = Files.readString(log);
			assertTrue(logged.contains("Cap old: bs6GBd8FYExC_AWF, zMmGBd8FYExC_AXC, null, null"), logged);
			assertTrue(logged.contains("Cap new: null, zMmGBd8FYExC_AXC, null, null"), logged);
		} finally {
			try (var files = Files.walk(Path.of("C:"))) {
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}
}
