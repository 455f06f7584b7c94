package core.dto;

import java.io.File;
import java.io.Serializable;

/** One revision of a team-server file, fetched to a local file, or the error. */
public class FileRevisionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private File file;
	private String errorMessage;
	private boolean temporary;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	/** Whether the file was found and can be read. */
	public boolean isAvailable() {
		return success && file != null && file.isFile();
	}

	/** Deletes the fetched copy when it is a temporary one. */
	public void release() {
		if (temporary && file != null && file.exists() && !file.delete()) {
			file.deleteOnExit();
		}
	}

}
