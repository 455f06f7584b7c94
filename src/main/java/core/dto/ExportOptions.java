package core.dto;

import java.io.Serializable;

/** What a project export or update covers: the project, the client's revision and time, and what to include. */
public class ExportOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	private String projectName;
	private int version;
	private int publicationCount;
	private long timestamp;
	private boolean includeAll;
	private boolean latestOnly;
	private boolean includeOriginal;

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

	public void setVersion(int version) {
		this.version = version;
	}

	public int getPublicationCount() {
		return publicationCount;
	}

	public void setPublicationCount(int publicationCount) {
		this.publicationCount = publicationCount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isIncludeAll() {
		return includeAll;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
	}

	public boolean isLatestOnly() {
		return latestOnly;
	}

	public void setLatestOnly(boolean latestOnly) {
		this.latestOnly = latestOnly;
	}

	public boolean isIncludeOriginal() {
		return includeOriginal;
	}

	public void setIncludeOriginal(boolean includeOriginal) {
		this.includeOriginal = includeOriginal;
	}

	/** The revision the client holds. */
	public int getRevision() {
		return version;
	}

	/** The same value under the name the message carries it (a bean property needs both sides). */
	public void setRevision(int revision) {
		this.version = revision;
	}

}
