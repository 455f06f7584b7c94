/*
 * Identifies a project by an int id, a twId string and a name.
 */
package com.vp.vpserver.shared.uexceler;

public class UxProjectDTO implements java.io.Serializable {
	private int projectId;
	private String twId;
	private String name;

	/**
	 * Sets all three fields at once, while the empty constructor below leaves the id at 0 and both
	 * strings null for filling through setters.
	 */
	public UxProjectDTO(int projectId, String twId, String name) {
		this.projectId = projectId;
		this.twId = twId;
		this.name = name;
	}

	public UxProjectDTO() {
	}

	public int getProjectId() {
		return projectId;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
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
}
