/*
 * Carries a project and the status to mark it with, as a Serializable bean.
 */
package common.scrum;

import java.io.Serializable;

/**
 * Marks a project as using UeXceler.
 */
public class MarkUexcelerRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String project;
	/**
	 * Boxed, so this is null when no status was set.
	 */
	private Short status;

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}
}
