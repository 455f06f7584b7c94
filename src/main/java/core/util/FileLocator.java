package core.util;

import java.io.File;

/**
 * Places the server's own files (installation record, engineering-mode marker, a fallback log)
 * in the user's home folder, for when the working folder is not the place for them.
 */
public final class FileLocator {

	private FileLocator() {
	}

	public static File locate(String name) {
		return locate(name, false);
	}

	/** The file of that name in the home folder; with {@code mkdirs}, its folder is made if missing. */
	public static File locate(String name, boolean mkdirs) {
		File file = new File(System.getProperty("user.home"), name);
		if (mkdirs) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static File getFile(String name) {
		return locate(name, false);
	}
}
