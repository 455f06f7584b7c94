/*
 * Serializable holder of one project file revision, given as a File, as an InputStream, or as
 * both.
 */
package core.transfer;

import java.io.InputStream;
import java.io.File;
import java.io.Serializable;

/**
 * One revision of a project file sent to the client.
 */
public class FileData implements Serializable {

	private static final long serialVersionUID = 1L;

	private File file;
	private InputStream stream;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	/**
	 * Returns the same field as getFile; the class keeps no separate version file.
	 */
	public File getVersionFile() {
		return file;
	}
}
