package common.vux;

/**
 * The one info row of a UeXceler document: the project it was exported from, the format tag, the
 * build and program version that wrote it, the project's last user-story user id, its modified-at
 * stamp, and whether the project uses use case statements.
 */
public class DocumentInfo {
	private String projectId;
	private String formatVersion;
	private String source;
	private String build;
	private String appVersion;
	private long lastUserStoryUserIdValue;
	private long modifiedAt;
	private boolean uxUseCaseStatement;

	DocumentInfo() {
	}

	/** source: where a document not exported by the server came from (the server writes none). */
	public DocumentInfo(String projectId, String formatVersion, String source, String build, String appVersion,
			long lastUserStoryUserIdValue, long modifiedAt, boolean uxUseCaseStatement) {
		this.projectId = projectId;
		this.formatVersion = formatVersion;
		this.source = source;
		this.build = build;
		this.appVersion = appVersion;
		this.lastUserStoryUserIdValue = lastUserStoryUserIdValue;
		this.modifiedAt = modifiedAt;
		this.uxUseCaseStatement = uxUseCaseStatement;
	}

	public String getProjectId() { return projectId; }
	public void setProjectId(String projectId) { this.projectId = projectId; }
	public long getModifiedAt() { return modifiedAt; }
	public void setModifiedAt(long modifiedAt) { this.modifiedAt = modifiedAt; }
	public boolean getUxUseCaseStatement() { return uxUseCaseStatement; }
}
