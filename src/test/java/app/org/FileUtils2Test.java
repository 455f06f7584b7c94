package app.org;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Moving a file: where neither the rename nor the copy can write the target, the source stays. */
class FileUtils2Test {
	@Test
	void aMoveIntoAMissingFolderKeepsTheSource() throws Exception {
		Path dir = Files.createTempDirectory("fileutils2");
		File source = dir.resolve("report.txt").toFile();
		Files.writeString(source.toPath(), "data");
		FileUtils2.moveFile(source, dir.resolve("missing/report.txt").toFile());
		assertEquals("data", Files.readString(source.toPath()));
	}
}
