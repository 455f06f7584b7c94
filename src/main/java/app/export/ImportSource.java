/*
 * Immutable pairing of a file with a display name, both supplied at construction and only read
 * back.
 */
package app.export;

import java.io.File;

public class ImportSource {

	private File file;
	private String name;

	public ImportSource(File file, String name) {
		this.file = file;
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
