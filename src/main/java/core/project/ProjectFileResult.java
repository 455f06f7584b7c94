package core.project;

import java.io.InputStream;
import java.io.IOException;
import java.io.File;
import java.io.Serializable;

/**
 * A project file fetched for a client, with its stream and temporary file.
 */
public class ProjectFileResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private File file;
	private InputStream inputStream;
	private File tempFile;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public File getTempFile() {
		return tempFile;
	}

	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	/** Closes the stream of the project file. */
	public void release() throws IOException {
		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
	}
}
