/*
 * Refresh message carrying an array of projects, stored and returned by reference, and null until
 * setProjects is called.
 */
package com.vp.vpserver.shared.scrum.refresh;

import com.vp.vpserver.shared.scrum.ScProjectDTO;

public class ScProjectsUpdatedDTO extends ScRefreshMessageDTO {
	private ScProjectDTO[] projects;

	public ScProjectDTO[] getProjects() {
		return projects;
	}

	public void setProjects(ScProjectDTO[] projects) {
		this.projects = projects;
	}
}
