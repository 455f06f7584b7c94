/*
 * Describes an activity by id, name and int status, along with the model element it was sent from
 * and its list of user tasks.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScActivityDTO implements java.io.Serializable {
	private ScModelElementDTO sendFrom;
	/**
	 * A List, not an array; the setter keeps the caller's list, so adding to it afterwards changes
	 * what getUserTasks returns.
	 */
	private List<ScUserTaskDTO> userTasks;
	private int id;
	private String name;
	private int status;

	public ScModelElementDTO getSendFrom() {
		return sendFrom;
	}

	public void setSendFrom(ScModelElementDTO sendFrom) {
		this.sendFrom = sendFrom;
	}

	public List<ScUserTaskDTO> getUserTasks() {
		return userTasks;
	}

	public void setUserTasks(List<ScUserTaskDTO> userTasks) {
		this.userTasks = userTasks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
