/*
 * Holds one named ZipArchive entry whose content is either an in-memory byte array or a file. Each
 * constructor sets exactly one of data and file, and every accessor checks data first, then falls
 * back to the file.
 */
package core.archive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** An entry of a {@link ZipArchive}: its name and content (bytes in memory, or a file). */
public class ZipEntry2 {

	private final String name;
	private final byte[] data;
	private final File file;

	public ZipEntry2(String name, byte[] data) {
		this.name = name;
		this.data = data;
		this.file = null;
	}

	public ZipEntry2(String name, File file) {
		this.name = name;
		this.data = null;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	/**
	 * For a file-backed entry the size is read from the file at call time, so it tracks later
	 * changes to that file.
	 */
	public long getSize() {
		return data != null ? data.length : file.length();
	}

	public InputStream openStream() throws IOException {
		return data != null ? new ByteArrayInputStream(data) : new FileInputStream(file);
	}

	/**
	 * In-memory bytes come back as held, not copied, so changing the returned array changes the
	 * entry.
	 */
	public byte[] getData() throws IOException {
		return data != null ? data : Files.readAllBytes(file.toPath());
	}

	public byte[] getBytes() throws IOException {
		return getData();
	}

	File getFile() {
		return file;
	}
}
