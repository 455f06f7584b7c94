/*
 * Describes a project for process work: two permission flags, three enable flags, two int revision
 * counters and the ids of referenced projects. Apart from the array, every field is a primitive or
 * a string, so all flags start false and both revisions start at 0 until set.
 */
package com.vp.vpserver.shared.processmap;

public class VpProcessProjectDTO implements java.io.Serializable {
	/**
	 * Separate from writePermission; the class does not tie the two together, so each must be set
	 * on its own.
	 */
	private boolean updateProcessPermission;
	private boolean writePermission;
	private String projectId;
	private String projectName;
	private boolean ixrevanEnabled;
	private boolean uexcelerEnabled;
	private boolean queryEnabled;
	/**
	 * Plain ints supplied by the caller; nothing here increments or compares them.
	 */
	private int modifyProcessRevision;
	private int modifyReferencedProjectRevision;
	/**
	 * Stored as given, not copied, and null until set; to a reader an empty array and null are
	 * different values.
	 */
	private String[] referencedProjectIds;

	public boolean isUpdateProcessPermission() {
		return updateProcessPermission;
	}

	public void setUpdateProcessPermission(boolean updateProcessPermission) {
		this.updateProcessPermission = updateProcessPermission;
	}

	public boolean isWritePermission() {
		return writePermission;
	}

	public void setWritePermission(boolean writePermission) {
		this.writePermission = writePermission;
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

	public boolean isIxrevanEnabled() {
		return ixrevanEnabled;
	}

	public void setIxrevanEnabled(boolean ixrevanEnabled) {
		this.ixrevanEnabled = ixrevanEnabled;
	}

	public boolean isUexcelerEnabled() {
		return uexcelerEnabled;
	}

	public void setUexcelerEnabled(boolean uexcelerEnabled) {
		this.uexcelerEnabled = uexcelerEnabled;
	}

	public boolean isQueryEnabled() {
		return queryEnabled;
	}

	public void setQueryEnabled(boolean queryEnabled) {
		this.queryEnabled = queryEnabled;
	}

	public int getModifyProcessRevision() {
		return modifyProcessRevision;
	}

	public void setModifyProcessRevision(int modifyProcessRevision) {
		this.modifyProcessRevision = modifyProcessRevision;
	}

	public int getModifyReferencedProjectRevision() {
		return modifyReferencedProjectRevision;
	}

	public void setModifyReferencedProjectRevision(int modifyReferencedProjectRevision) {
		this.modifyReferencedProjectRevision = modifyReferencedProjectRevision;
	}

	public String[] getReferencedProjectIds() {
		return referencedProjectIds;
	}

	public void setReferencedProjectIds(String[] referencedProjectIds) {
		this.referencedProjectIds = referencedProjectIds;
	}
}
