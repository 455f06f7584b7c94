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
}
