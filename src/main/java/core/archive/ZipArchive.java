package core.archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import core.io.FileCopier;

/**
 * Named entries sent to or received from the desktop client as one zip stream. One read from a
 * stream holds the entries in memory (a stream that is not a readable zip leaves it empty, with
 * {@link #getErrorMessage()} telling why); one being built takes bytes or files. Files added to be
 * deleted afterwards are deleted by {@link #close()} / {@link #dispose()}.
 */
public class ZipArchive {

	private final Map<String, ZipEntry2> entries = new LinkedHashMap<>();
	private final List<File> toDelete = new ArrayList<>();
	private String errorMessage;

	public ZipArchive() {
	}

	/** Reads the zip stream to its end; the stream is left open. */
	public ZipArchive(InputStream in) {
		try {
			ZipInputStream zin = new ZipInputStream(in);
			for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
				if (!e.isDirectory()) {
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					FileCopier.copy(zin, data);
					entries.put(e.getName(), new ZipEntry2(e.getName(), data.toByteArray()));
				}
			}
		} catch (IOException e) {
			entries.clear();
			errorMessage = String.valueOf(e.getMessage());
		}
	}

	/** Why the stream could not be read, or null. */
	public String getErrorMessage() {
		return errorMessage;
	}

	public ZipEntry2 getEntry(String name) {
		return entries.get(name);
	}

	public ZipEntry2[] getEntries() {
		return entries.values().toArray(new ZipEntry2[0]);
	}

	/** Adds (or replaces) the entry of that name. */
	public void addEntry(String name, byte[] data) {
		entries.put(name, new ZipEntry2(name, data));
	}

	public void putBytes(String name, byte[] data) {
		addEntry(name, data);
	}

	public void put(String name, byte[] data) {
		addEntry(name, data);
	}

	public void add(String name, byte[] data) {
		addEntry(name, data);
	}

	/** Adds the file of the entry under the entry's name. */
	public void addEntry(ArchiveEntry2 entry) {
		entries.put(entry.getName(), new ZipEntry2(entry.getName(), entry.getFile()));
		if (entry.isDeleteWhenDone()) {
			toDelete.add(entry.getFile());
		}
	}

	public void add(ArchiveEntry2 entry) {
		addEntry(entry);
	}

	/** Writes the entries as a zip stream; the stream is left open. */
	public void writeTo(OutputStream out) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(out);
		for (ZipEntry2 e : entries.values()) {
			zip.putNextEntry(new ZipEntry(e.getName()));
			try (InputStream in = e.openStream()) {
				FileCopier.copy(in, zip);
			}
			zip.closeEntry();
		}
		zip.finish();
		zip.flush();
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return out.toByteArray();
	}

	/** The archive as a zip stream to read. */
	public InputStream getInputStream() throws IOException {
		return new ByteArrayInputStream(toBytes());
	}

	public InputStream getStream() throws IOException {
		return getInputStream();
	}

	/** Drops the entries and deletes the files added to be deleted. */
	public void close() {
		entries.clear();
		for (File f : toDelete) {
			f.delete();
		}
		toDelete.clear();
	}

	public void dispose() {
		close();
	}
}
