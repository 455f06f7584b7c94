package core.transfer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import core.io.FileCopier;
import shared.model.ReportData;

/**
 * Writes a generated report into the zip sent to the client: the entry "success" ("true" or
 * "false"), then the report file as "file" (under its own name in "fileName") or its text as
 * "text". The zip is finished, not closed.
 */
public class ReportWriter {

	public void write(ReportData report, ZipOutputStream zip) throws IOException {
		put(zip, "success", String.valueOf(report != null && report.isSuccess()));
		if (report != null) {
			File file = report.getFile();
			if (file != null && file.isFile()) {
				put(zip, "fileName", file.getName());
				zip.putNextEntry(new ZipEntry("file"));
				try (InputStream in = Files.newInputStream(file.toPath())) {
					FileCopier.copy(in, zip);
				}
				zip.closeEntry();
			}
			if (report.getText() != null)
				put(zip, "text", report.getText());
		}
		zip.finish();
	}

	private static void put(ZipOutputStream zip, String name, String text) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}
}
