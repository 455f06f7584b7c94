/*
 * Serializable milestone with an id, a name, a short status code, a description, two task counters
 * and a list of TWKTask. The counters are plain fields set on their own and are never computed
 * from the list.
 */
package com.vp.task.model;

import java.io.Serializable;
import java.util.List;

public class TWKMilestone implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private short status;
	private String description;
	/**
	 * Not derived from tasks. totalClosedTasks 3 and totalNonClosedTasks 5 can sit beside a tasks
	 * list of size 2, so the sum 8 need not equal tasks.size().
	 */
	private int totalClosedTasks;
	private int totalNonClosedTasks;
	/**
	 * Holds whatever List reference setTasks received, and stays null until then. List itself is
	 * not Serializable, so the milestone serializes only if the list implementation and its
	 * elements are.
	 */
	private List<TWKTask> tasks;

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

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTotalClosedTasks() {
		return totalClosedTasks;
	}

	public void setTotalClosedTasks(int totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	public int getTotalNonClosedTasks() {
		return totalNonClosedTasks;
	}

	public void setTotalNonClosedTasks(int totalNonClosedTasks) {
		this.totalNonClosedTasks = totalNonClosedTasks;
	}

	public List<TWKTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKTask> tasks) {
		this.tasks = tasks;
	}
}
