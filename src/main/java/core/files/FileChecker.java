package core.files;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import core.modeljson.ModelJsonReader;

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

	/** True for a project file held as named files: a zip holding the project document ("project/.project"). */
	public static boolean isContentRepository(File file) {
		if (!ProjectFormat.isPacked(file)) {
			return false;
		}
		try (ZipFile zip = new ZipFile(file)) {
			return zip.getEntry(ModelJsonReader.PROJECT_ENTRY) != null;
		} catch (IOException ex) {
			return false;
		}
	}

	/** True for a project file complete in its named files (a content repository), of which no row diff is made. */
	public static boolean isValid(File file) {
		return isContentRepository(file);
	}
}
