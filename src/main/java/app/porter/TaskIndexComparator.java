package app.porter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the project files of a repository version folder: files named "*.vpp", in any case.
 */
class TaskIndexComparator implements FileFilter {

	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".vpp");
	}
}
