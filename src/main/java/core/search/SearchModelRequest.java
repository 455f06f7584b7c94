/*
 * Serializable bean for one model search: the project to search, a keyword, the model types to
 * match, and a paging window set by start and limit.
 */
package core.search;

import java.io.Serializable;

/**
 * A model search.
 */
public class SearchModelRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String projectId;
	/**
	 * start and limit are stored as given, with no range check, so a zero or negative value stays
	 * as the caller set it.
	 */
	private int start;
	private int limit;
	private String keyword;
	private String[] modelTypes;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String[] getModelTypes() {
		return modelTypes;
	}

	/**
	 * The array is stored by reference, not copied, so later changes to it show through
	 * getModelTypes.
	 */
	public void setModelTypes(String[] modelTypes) {
		this.modelTypes = modelTypes;
	}
}
