/*
 * Groups the tasks of one user story, identified by id and name, into three separate lists of
 * ScTaskDTO objects.
 */
package com.vp.vpserver.shared.scrum;

import java.util.ArrayList;

public class ScUserStoryTaskDTO implements java.io.Serializable {
	private int id;
	private String name;
	/**
	 * Each list starts as null rather than empty, and the setters store the caller's list itself,
	 * so a reader must check for null before iterating.
	 */
	private ArrayList<ScTaskDTO> inProgressTasks;
	private ArrayList<ScTaskDTO> completedTasks;
	private ArrayList<ScTaskDTO> closedTasks;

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

	/**
	 * Returns the stored list, not a copy, so adding to the result changes this object's contents;
	 * the other two list getters behave the same way.
	 */
	public ArrayList<ScTaskDTO> getInProgressTasks() {
		return inProgressTasks;
	}

	public void setInProgressTasks(ArrayList<ScTaskDTO> inProgressTasks) {
		this.inProgressTasks = inProgressTasks;
	}

	public ArrayList<ScTaskDTO> getCompletedTasks() {
		return completedTasks;
	}

	public void setCompletedTasks(ArrayList<ScTaskDTO> completedTasks) {
		this.completedTasks = completedTasks;
	}

	public ArrayList<ScTaskDTO> getClosedTasks() {
		return closedTasks;
	}

	public void setClosedTasks(ArrayList<ScTaskDTO> closedTasks) {
		this.closedTasks = closedTasks;
	}
}
