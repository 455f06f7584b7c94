package core.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A project file that holds its contents as named files (a zip archive): opened into memory,
 * changed entry by entry, and saved back whole.
 */
public class ContentRepository {
	private final Map<String, RepositoryEntry> entries = new LinkedHashMap<String, RepositoryEntry>();

	/** Reads the archive; false when the file is missing or not an archive. */
	public boolean open(File file, boolean readOnly) {
		entries.clear();
		if (!file.isFile()) {
			return false;
		}
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
			boolean any = false;
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				any = true;
				if (!e.isDirectory()) {
					entries.put(e.getName(), new RepositoryEntry(e.getName(), in.readAllBytes()));
				}
			}
			return any;
		} catch (IOException e) {
			entries.clear();
			return false;
		}
	}

	public RepositoryEntry[] getEntries() {
		return entries.values().toArray(new RepositoryEntry[0]);
	}

	public RepositoryEntry findEntry(String name) {
		return entries.get(name);
	}

	/** A new empty entry of that name, replacing one that exists. */
	public RepositoryEntry createEntry(String name) {
		RepositoryEntry entry = new RepositoryEntry(name, new byte[0]);
		entries.put(name, entry);
		return entry;
	}

	public void deleteEntry(RepositoryEntry entry) {
		entries.remove(entry.getName(), entry);
	}

	public void save(File file) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (RepositoryEntry e : entries.values()) {
				out.putNextEntry(new ZipEntry(e.getName()));
				out.write(e.getData());
				out.closeEntry();
			}
		}
	}

	public void close() {
		entries.clear();
	}
}
