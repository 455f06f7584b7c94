package core.conversion;

import java.io.File;
import java.io.IOException;

import core.archive.DependencyIndex;
import core.files.CanonicalFiles;
import v.AppLog.ErrorLogger;

/**
 * Converts a project file in the older packed form (a zip holding the project database) to the
 * database form the server opens: the database is taken out of the zip into the target file.
 */
public class FileChecker {
	private final File source;
	private final File target;

	/** The work file is the engine's scratch copy of the project; taking the database out needs none. */
	public FileChecker(File source, File target, File work) {
		this.source = source;
		this.target = target;
	}

	/** True for a project file in the packed form; a content repository (also a zip) is not one. */
	public static boolean needsConversion(File file) {
		return core.files.FileChecker.isSupported(file) && !core.files.FileChecker.isContentRepository(file);
	}

	/**
	 * Writes the source's project database to the target; false when the source holds none or
	 * it cannot be written. The flag and the last argument are the callers' options (both pass
	 * false and null).
	 */
	public boolean convert(boolean flag, Object options) {
		File database = CanonicalFiles.extractOriginal(source);
		if (database == null) {
			return false;
		}
		try {
			DependencyIndex.copyFile(database, target);
			return true;
		} catch (IOException ex) {
			ErrorLogger.log(ex);
			return false;
		} finally {
			database.delete();
		}
	}
}
