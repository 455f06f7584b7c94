package common.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.io.FileCopier;

/** Stream and file copies; the streams handed in are left open. */
public final class StreamUtil {

	private StreamUtil() {
	}

	public static long copy(InputStream in, OutputStream out) throws IOException {
		return FileCopier.copy(in, out);
	}

	public static void copyFile(File source, File target) throws IOException {
		FileCopier.copy(source, target);
	}
}
