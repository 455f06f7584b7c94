package core.files;

import java.io.File;

/**
 * Which form a project file is in: the packed (zip) form is patched entry by entry, the project
 * database row by row; a file in neither form is left out of diffing.
 */
public final class FileChecker {
	private FileChecker() {
	}

	/** True for the packed (zip) form, which the zip patch tool handles. */
	public static boolean isSupported(File file) {
		return ProjectFormat.isPacked(file);
	}

	/** True when the file is not a project database, so no row diff can be made of it. */
	public static boolean isExcluded(File file) {
		return !ProjectFormat.isDatabase(file);
	}

	/** True when the file is in neither project form, so no index can be read from it. */
	public static boolean isBlocked(File file) {
		return !ProjectFormat.isDatabase(file) && !ProjectFormat.isPacked(file);
	}
}
