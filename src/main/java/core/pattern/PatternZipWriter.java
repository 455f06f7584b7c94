package core.pattern;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import core.io.FileCopier;

/**
 * Puts the synchronisation pattern files into the zip sent to the client, each under its own
 * file name. The zip is left open.
 */
public class PatternZipWriter {

	public void write(PatternData data, ZipOutputStream zip) throws IOException {
		File[] files = data.getFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f == null || !f.isFile())
				continue;
			zip.putNextEntry(new ZipEntry(f.getName()));
			try (InputStream in = Files.newInputStream(f.toPath())) {
				FileCopier.copy(in, zip);
			}
			zip.closeEntry();
		}
	}
}
