package core.project;

import java.io.File;

/**
 * Stand-in for a project file opened by the modelling engine, which this program does not hold
 * and whose file format it does not read. The engine keeps a scratch copy of the file it opens;
 * the stand-in reads no project file and keeps none, so it has no temporary file.
 */
public class ProjectFile {
	private final File file;
	private File tempFile;

	public ProjectFile(File file) {
		this.file = file;
	}

	/** The scratch copy the caller deletes when done; null while none is kept. */
	public File getTempFile() {
		return tempFile;
	}
}
