/*
 * Carries the server's answer to a checkout or update: success or an error with a message, the
 * lock timeout settings, whether it was a checkout and whether the client was already up to date,
 * the project's id, name, version and revisions, and the files. getErrorMessage, getOutputFile and
 * getLatestRevision read the same fields as getError, getOriginalFile and getRevision, so one
 * setter serves both names. Arrays and files are held by reference.
 */
package core.dto;

import java.io.File;
import java.io.Serializable;

/**
 * A checkout or update: the project files and revisions the client gets.
 */
public class DiffResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String error;
	private String message;
	private TimeoutSettings timeoutSettings;
	private boolean checkout;
	private boolean upToDate;
	private String projectId;
	private String projectName;
	private int version;
	private int revision;
	/**
	 * Kept apart from revision; the class does not relate the two values.
	 */
	private int[] revisions;
	private File originalFile;
	private File[] projectFiles;
	private File[] difFiles;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public TimeoutSettings getTimeoutSettings() {
		return timeoutSettings;
	}

	public void setTimeoutSettings(TimeoutSettings timeoutSettings) {
		this.timeoutSettings = timeoutSettings;
	}

	public boolean isCheckout() {
		return checkout;
	}

	public void setCheckout(boolean checkout) {
		this.checkout = checkout;
	}

	public boolean isUpToDate() {
		return upToDate;
	}

	public void setUpToDate(boolean upToDate) {
		this.upToDate = upToDate;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public int[] getRevisions() {
		return revisions;
	}

	public void setRevisions(int[] revisions) {
		this.revisions = revisions;
	}

	public File getOriginalFile() {
		return originalFile;
	}

	public void setOriginalFile(File originalFile) {
		this.originalFile = originalFile;
	}

	public File[] getProjectFiles() {
		return projectFiles;
	}

	public void setProjectFiles(File[] projectFiles) {
		this.projectFiles = projectFiles;
	}

	public File[] getDifFiles() {
		return difFiles;
	}

	public void setDifFiles(File[] difFiles) {
		this.difFiles = difFiles;
	}

	/**
	 * Reads the same field as getError, under the name other callers use.
	 */
	public String getErrorMessage() {
		return error;
	}

	/** The project file at the revision the client asked for. */
	public File getOutputFile() {
		// Reads originalFile, so it returns null after close.
		return originalFile;
	}

	/** The latest revision of the project on the server. */
	public int getLatestRevision() {
		// Reads revision, which setRevision sets.
		return revision;
	}

	/** Lets go of the files of the result; they are the repository's own, so none is deleted. */
	public void close() {
		// Only the file references are cleared; success, error, revisions and the other fields
		// keep their values, so a closed result still reports its outcome.
		originalFile = null;
		projectFiles = null;
		difFiles = null;
	}
}
