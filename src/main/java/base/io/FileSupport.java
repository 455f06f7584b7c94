package base.io;

import java.io.File;

/**
 * File helpers for paths a model stores.
 */
public final class FileSupport {

	private FileSupport() {
	}

	/** The absolute form of a stored path; a relative one is taken from the working folder. */
	public static String toAbsolutePath(String path) {
		return new File(path).getAbsolutePath();
	}
}
