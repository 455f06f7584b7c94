/*
 * Names the source and target project or branch of a merge with a version for each, whether all
 * changes are merged starting at mergeAllFromVersion, a project key, and whether the source is
 * synced first; isSync and needsSync read the same flag.
 */
package core.dto;

import java.io.Serializable;

/**
 * A merge of one project or branch into another.
 */
public class MergeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fromProjectId;
	private String toProjectId;
	private int fromVersion;
	private int toVersion;
	private boolean mergeAll;
	/**
	 * Set and read independently of fromVersion; nothing here makes one follow the other.
	 */
	private int mergeAllFromVersion;
	private String projectKey;
	private boolean sync;

	public String getFromProjectId() {
		return fromProjectId;
	}

	public void setFromProjectId(String fromProjectId) {
		this.fromProjectId = fromProjectId;
	}

	public String getToProjectId() {
		return toProjectId;
	}

	public void setToProjectId(String toProjectId) {
		this.toProjectId = toProjectId;
	}

	public int getFromVersion() {
		return fromVersion;
	}

	public void setFromVersion(int fromVersion) {
		this.fromVersion = fromVersion;
	}

	public int getToVersion() {
		return toVersion;
	}

	public void setToVersion(int toVersion) {
		this.toVersion = toVersion;
	}

	public boolean isMergeAll() {
		return mergeAll;
	}

	public void setMergeAll(boolean mergeAll) {
		this.mergeAll = mergeAll;
	}

	public int getMergeAllFromVersion() {
		return mergeAllFromVersion;
	}

	public void setMergeAllFromVersion(int mergeAllFromVersion) {
		this.mergeAllFromVersion = mergeAllFromVersion;
	}

	public String getProjectKey() {
		return projectKey;
	}

	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	/** Whether the source project's web edits are committed before the merge. */
	public boolean needsSync() {
		// Reads the same field as isSync, so setSync controls both.
		return sync;
	}
}
