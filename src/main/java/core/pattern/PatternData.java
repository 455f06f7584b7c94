package core.pattern;

import java.io.File;
import java.io.Serializable;

/**
 * The synchronisation pattern files a client gets.
 */
public class PatternData implements Serializable {

	private static final long serialVersionUID = 1L;

	private File[] files;

	public File[] getFiles() {
		return files;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}
}
