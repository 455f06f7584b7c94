package core.comm;

import java.io.File;
import java.io.Serializable;

/**
 * The synchronisation patterns a client confirms.
 */
public class SyncPattern implements Serializable {

	private static final long serialVersionUID = 1L;

	private File[] patternFiles;
	private String[] deletedPatterns;

	/** The pattern files the client uploads into the repository. */
	public File[] getPatternFiles() {
		return patternFiles;
	}

	public void setPatternFiles(File[] patternFiles) {
		this.patternFiles = patternFiles;
	}

	/** The names of the pattern files the client deleted. */
	public String[] getDeletedPatterns() {
		return deletedPatterns;
	}

	public void setDeletedPatterns(String[] deletedPatterns) {
		this.deletedPatterns = deletedPatterns;
	}
}
