package core.archive;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * An entry of a zip archive; one made with a file carries that file as its content, and may ask
 * for the file to be deleted once the archive is done with.
 */
public class ArchiveEntry2 extends ZipEntry {

	private final File file;
	private final boolean deleteWhenDone;

	public ArchiveEntry2(String name) {
		this(name, null, false);
	}

	public ArchiveEntry2(String name, File file, boolean deleteWhenDone) {
		super(name);
		this.file = file;
		this.deleteWhenDone = deleteWhenDone;
	}

	public ArchiveEntry2(ZipEntry entry) {
		super(entry);
		this.file = null;
		this.deleteWhenDone = false;
	}

	public File getFile() {
		return file;
	}

	public boolean isDeleteWhenDone() {
		return deleteWhenDone;
	}
}
