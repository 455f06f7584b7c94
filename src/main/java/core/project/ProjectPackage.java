package core.project;

import java.util.Map;
import java.io.File;
import java.io.Serializable;

/**
 * A built document package: its entries, database file and docx files.
 */
public class ProjectPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private File dbFile;
	private Map<String, File> docxFiles;

	public File getDbFile() {
		return dbFile;
	}

	public void setDbFile(File dbFile) {
		this.dbFile = dbFile;
	}

	public Map<String, File> getDocxFiles() {
		return docxFiles;
	}

	public void setDocxFiles(Map<String, File> docxFiles) {
		this.docxFiles = docxFiles;
	}

	// the answer of a document-template synchronization (TemplateSync): whether it was stored, else why not
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
