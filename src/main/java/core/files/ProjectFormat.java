package core.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The two forms a stored project file takes: the project database itself (an SQLite file) or
 * the older packed form, a zip archive holding it. Told apart by the file's first bytes.
 */
final class ProjectFormat {
	private static final byte[] SQLITE_HEADER = "SQLite format 3\0".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
	private static final byte[] ZIP_HEADER = { 'P', 'K', 3, 4 };

	private ProjectFormat() {
	}

	private static boolean startsWith(File file, byte[] header) {
		if (file == null || !file.isFile() || file.length() < header.length) {
			return false;
		}
		byte[] head = new byte[header.length];
		try (InputStream in = new FileInputStream(file)) {
			int n = 0;
			while (n < head.length) {
				int r = in.read(head, n, head.length - n);
				if (r < 0) {
					return false;
				}
				n += r;
			}
		} catch (IOException ex) {
			return false;
		}
		return Arrays.equals(head, header);
	}

	static boolean isDatabase(File file) {
		return startsWith(file, SQLITE_HEADER);
	}

	static boolean isPacked(File file) {
		return startsWith(file, ZIP_HEADER);
	}
}
