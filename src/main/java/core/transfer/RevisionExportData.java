package core.transfer;

import java.io.File;
import java.io.Serializable;

/**
 * Exported revisions: comments and files.
 */
public class RevisionExportData implements Serializable {

	private static final long serialVersionUID = 1L;

	private File[] files;

	public File[] getFiles() {
		return files;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	// each exported revision (its check-in comment, user, time), files[i] its project file; else why not
	private core.project.RevisionItem[] items;

	public core.project.RevisionItem[] getItems() {
		return items;
	}

	public void setItems(core.project.RevisionItem[] items) {
		this.items = items;
	}

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
