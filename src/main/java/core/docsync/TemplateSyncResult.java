package core.docsync;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the modelling engine's answer to a document-template synchronization (the engine is
 * not part of this program): success or the error, a copy of the template database and the
 * template files the client is to drop.
 */
public class TemplateSyncResult {

	private boolean success;
	private String errorMessage;
	private File databaseFile;
	private Map templateFiles;


	public void setSuccess(boolean success) {
		this.success = success;
	}


	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}


	public void setDatabaseFile(File databaseFile) {
		this.databaseFile = databaseFile;
	}


	public void setTemplateFiles(Map templateFiles) {
		this.templateFiles = templateFiles;
	}

	// read by app.checkin.ProjectServiceImpl.createPackage (the desktop client's answer)
	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public File getDatabaseFile() {
		return databaseFile;
	}

	public Map getTemplateFiles() {
		return templateFiles;
	}
}
