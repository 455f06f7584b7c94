/*
 * Holds a file with a display name; neither changes after construction.
 */
package app.task;

import java.io.File;

class FileEntry {

	private File file;
	private String name;

	public FileEntry(File file, String name) {
		super();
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
