/*
 * Holds a published project's ids, names, permission flag, description and counts in a
 * serializable bean; one constructor sets nothing and the other sets the five identifying fields,
 * leaving the rest to the setters.
 */
package common.message;

import java.io.Serializable;

/**
 * A published project with its counts.
 */
public class ProjectSummary implements Serializable {

	/**
	 * Fixed so the serialized form keeps its class id across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * projectId and branchId are ints and twId a string; all three are stored as given, with no
	 * cross-checks.
	 */
	private int projectId;
	private int branchId;
	private String twId;
	private String name;
	private String branchName;
	private boolean permission;
	private String description;
	/**
	 * diagramCount, pageCount, pageIndex and totalItems are set one by one; nothing here derives
	 * pageCount from totalItems or keeps pageIndex below pageCount.
	 */
	private int diagramCount;
	private int pageCount;
	private int pageIndex;
	private int totalItems;
	private int version;

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public int getBranchId() {
		return branchId;
	}

	public void setBranchId(int branchId) {
		this.branchId = branchId;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public boolean isPermission() {
		return permission;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDiagramCount() {
		return diagramCount;
	}

	public void setDiagramCount(int diagramCount) {
		this.diagramCount = diagramCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotalItems() {
		return totalItems;
	}

	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Leaves every int at 0, every string null and permission false, for callers that fill the
	 * bean through its setters.
	 */
	public ProjectSummary() {
	}

	/**
	 * Sets the five identifying fields only: new ProjectSummary(7, 2, "x", "A", "main") still has
	 * permission false, description null, and every count and the version at 0.
	 */
	public ProjectSummary(int projectId, int branchId, String twId, String name, String branchName) {
		this.projectId = projectId;
		this.branchId = branchId;
		this.twId = twId;
		this.name = name;
		this.branchName = branchName;
	}
}
