package lib.zip;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes a zip archive entry by entry: {@link #putEntry}, the entry's bytes, {@link #closeEntry()}. */
public class ArchiveWriter extends ZipOutputStream {

	public ArchiveWriter(OutputStream out) {
		super(out);
	}

	public void putEntry(ZipEntry entry) throws IOException {
		putNextEntry(entry);
	}

	/**
	 * Starts the entry; an entry taken over from another archive keeps its compressed size only
	 * with {@code keepCompressedSize}, else its bytes are compressed anew here.
	 */
	public void putEntry(ZipEntry entry, boolean keepCompressedSize) throws IOException {
		if (!keepCompressedSize) {
			entry.setCompressedSize(-1);
		}
		putNextEntry(entry);
	}
}
