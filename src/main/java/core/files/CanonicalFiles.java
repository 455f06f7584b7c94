package core.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import v.AppLog.ErrorLogger;

/**
 * A project file is canonical when it is the project database itself; the packed form (a zip
 * holding the database) is not, and its database can be extracted to a temporary file.
 */
public final class CanonicalFiles {
	private CanonicalFiles() {
	}

	public static boolean isCanonical(File file) {
		return ProjectFormat.isDatabase(file);
	}

	/** The project database to open for the file: extracted when packed; null when it is already one. */
	public static File resolve(File file) {
		return extractOriginal(file);
	}

	/**
	 * A canonical copy of a packed project file (the caller deletes it); null when the file is
	 * already canonical. A packed file that holds no database is an ArchiveException.
	 */
	public static File canonicalize(File file) throws core.archive.ArchiveException {
		if (!ProjectFormat.isPacked(file)) {
			return null;
		}
		File db = extractOriginal(file);
		if (db == null) {
			throw new core.archive.ArchiveException("No project database in " + file);
		}
		return db;
	}

	/**
	 * For a packed project file, its database extracted to a new temporary file the caller
	 * deletes; null when the file is already canonical, or holds no database.
	 */
	public static File extractOriginal(File file) {
		if (!ProjectFormat.isPacked(file)) {
			return null;
		}
		try (ZipFile zip = new ZipFile(file)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (entry.isDirectory()) {
					continue;
				}
				File out = File.createTempFile("vpst_org", ".vpp");
				try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
					in.transferTo(os);
				}
				if (ProjectFormat.isDatabase(out)) {
					return out;
				}
				out.delete();
			}
		} catch (IOException ex) {
			ErrorLogger.log(ex);
		}
		return null;
	}
}
