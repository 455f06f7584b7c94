/*
 * Pairs a name with a project id; the two-argument constructor fills both at once, while the
 * no-argument one leaves the name null and the id 0 for the setters.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskPoolResolveDTO implements Serializable {

	private String _name;
	private int _projectId;
	
	public TaskPoolResolveDTO() {
		
	}
	
	public TaskPoolResolveDTO(String name, int projectId) {
		this._name = name;
		this._projectId = projectId;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public int getProjectId() {
		return _projectId;
	}

	public void setProjectId(int projectId) {
		this._projectId = projectId;
	}
}
