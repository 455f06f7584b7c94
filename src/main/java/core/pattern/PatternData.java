package core.pattern;

import java.io.File;
import java.io.Serializable;

/**
 * The synchronisation pattern files a client gets (app.checkin.PatternSync.syncPatterns).
 */
public class PatternData implements Serializable {

	private static final long serialVersionUID = 1L;

	private File[] files;
	private boolean success;
	private String errorMessage;

	public File[] getFiles() {
		return files;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/** Why the files were not given (another user is synchronizing). */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
