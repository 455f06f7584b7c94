package core.io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies, compares, moves and deletes files and streams. Streams handed in are left open (they
 * may be entries of an archive still being read or written); files are opened and closed here.
 */
public final class FileCopier {

	private static final int BUFFER = 65536;

	private FileCopier() {
	}

	// ---- copying

	/** Copies the rest of the stream; answers the number of bytes copied. */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER];
		long total = 0;
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
			total += n;
		}
		out.flush();
		return total;
	}

	public static long copyStream(InputStream in, OutputStream out) throws IOException {
		return copy(in, out);
	}

	/** Writes the rest of the stream to the file (replacing it). */
	public static long copy(InputStream in, File target) throws IOException {
		try (OutputStream out = new FileOutputStream(target)) {
			return copy(in, out);
		}
	}

	public static long copyStream(InputStream in, File target) throws IOException {
		return copy(in, target);
	}

	public static long copyToFile(InputStream in, File target) throws IOException {
		return copy(in, target);
	}

	public static long writeToFile(InputStream in, File target) throws IOException {
		return copy(in, target);
	}

	public static long copy(File source, OutputStream out) throws IOException {
		try (InputStream in = new FileInputStream(source)) {
			return copy(in, out);
		}
	}

	/** As copy, a failure thrown as an {@link UncheckedIOException} (callers call it where nothing is declared). */
	public static long copyTo(File source, OutputStream out) {
		try {
			return copy(source, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static long copyFileTo(File source, OutputStream out) throws IOException {
		return copy(source, out);
	}

	public static long writeFileTo(File source, OutputStream out) throws IOException {
		return copy(source, out);
	}

	/** Copies the file's bytes to the target file (replacing it). */
	public static void copy(File source, File target) throws IOException {
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** As copy, a failure thrown as an {@link UncheckedIOException} (callers call it where nothing is declared). */
	public static void copyFile(File source, File target) {
		try {
			copy(source, target);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void transfer(File source, File target) throws IOException {
		copy(source, target);
	}

	/** Copies the folder with everything in it; false where something could not be copied. */
	public static boolean copyDirectory(File source, File target) {
		if (!source.isDirectory()) {
			return false;
		}
		target.mkdirs();
		File[] files = source.listFiles();
		if (files == null) {
			return false;
		}
		boolean ok = true;
		for (File f : files) {
			File t = new File(target, f.getName());
			if (f.isDirectory()) {
				ok &= copyDirectory(f, t);
			} else {
				try {
					copy(f, t);
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		return ok;
	}

	/** The rest of the stream as UTF-8 text; the stream is left open. */
	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- moving

	/**
	 * Moves the file (replacing the target), copying and deleting where a rename is not possible;
	 * a failure is thrown as an {@link UncheckedIOException}.
	 */
	public static void move(File source, File target) {
		try {
			Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void moveFile(File source, File target) {
		move(source, target);
	}

	// ---- comparing

	/** True where both streams hold the same bytes; the streams are left open. */
	public static boolean contentEquals(InputStream a, InputStream b) throws IOException {
		InputStream x = new BufferedInputStream(a);
		InputStream y = new BufferedInputStream(b);
		for (;;) {
			int c = x.read();
			if (c != y.read()) {
				return false;
			}
			if (c == -1) {
				return true;
			}
		}
	}

	/** True where both files exist and hold the same bytes; a read failure is thrown unchecked. */
	public static boolean contentEquals(File a, File b) {
		if (!a.isFile() || !b.isFile() || a.length() != b.length()) {
			return false;
		}
		try (InputStream x = new FileInputStream(a); InputStream y = new FileInputStream(b)) {
			return contentEquals(x, y);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** True where both name the same place once resolved. */
	public static boolean isSameLocation(File a, File b) {
		try {
			return a.getCanonicalFile().equals(b.getCanonicalFile());
		} catch (IOException e) {
			return a.getAbsoluteFile().equals(b.getAbsoluteFile());
		}
	}

	/** True where the file is the folder or lies somewhere inside it. */
	public static boolean contains(File folder, File file) {
		try {
			File dir = folder.getCanonicalFile();
			for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
				if (f.equals(dir)) {
					return true;
				}
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	// ---- folders

	/** Makes a new folder in the system's temporary folder, its name starting with the prefix. */
	public static File createTempDirectory(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}

	/** Makes a new folder at the path, or beside it with a number added where the path is taken. */
	public static File createUniqueDir(File dir) {
		File candidate = dir;
		for (int i = 1; candidate.exists() || !candidate.mkdirs(); i++) {
			candidate = new File(dir.getParentFile(), dir.getName() + i);
		}
		return candidate;
	}

	// ---- deleting

	/** Deletes the file, or the folder with everything in it; true where nothing is left. */
	public static boolean delete(File file) {
		return deleteRecursively(file, null);
	}

	public static boolean deleteRecursively(File file) {
		return deleteRecursively(file, null);
	}

	public static boolean deleteDirectory(File file) {
		return deleteRecursively(file, null);
	}

	/**
	 * Deletes the file or folder; in a folder, only the entries the filter accepts (all where it is
	 * null), and the folder itself once empty. True where all that was to go is gone.
	 */
	public static boolean deleteRecursively(File file, FileFilter filter) {
		if (!file.exists()) {
			return true;
		}
		boolean ok = true;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					if (filter == null || filter.accept(f)) {
						ok &= deleteRecursively(f, filter);
					}
				}
			}
			String[] left = file.list();
			if (left != null && left.length > 0) {
				return ok;
			}
		}
		return file.delete() && ok;
	}

	public static boolean deleteTree(File file, FileFilter filter) {
		return deleteRecursively(file, filter);
	}

	public static boolean deleteFile(File file, FileFilter filter) {
		return deleteRecursively(file, filter);
	}

	public static boolean deleteFiles(File file, FileFilter filter) {
		return deleteRecursively(file, filter);
	}
}
