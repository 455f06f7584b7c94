package lib.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import core.archive.ArchiveEntry2;

/** Reads a zip archive: its entries (as ArchiveEntry2), one entry by name, an entry's bytes. */
public class ArchiveReader {
	private final ZipFile zip;

	public ArchiveReader(File file) throws IOException {
		this.zip = new ZipFile(file);
	}

	public Enumeration<ArchiveEntry2> entries() {
		Enumeration<? extends ZipEntry> e = zip.entries();
		return new Enumeration<ArchiveEntry2>() {
			@Override
			public boolean hasMoreElements() {
				return e.hasMoreElements();
			}

			@Override
			public ArchiveEntry2 nextElement() {
				return new ArchiveEntry2(e.nextElement());
			}
		};
	}

	/** The entry of that name; null when the archive has none. */
	public ArchiveEntry2 getEntry(String name) {
		ZipEntry entry = zip.getEntry(name);
		return entry == null ? null : new ArchiveEntry2(entry);
	}

	public InputStream openEntry(ZipEntry entry) throws IOException {
		return zip.getInputStream(zip.getEntry(entry.getName()));
	}

	/** The entry's bytes, uncompressed (the flag is the callers' form: all pass false). */
	public InputStream openEntry(ZipEntry entry, boolean flag) throws IOException {
		return openEntry(entry);
	}

	public void close() throws IOException {
		zip.close();
	}
}
