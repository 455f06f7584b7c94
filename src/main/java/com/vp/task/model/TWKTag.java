/*
 * Serializable tag with a name, a description, two colour strings, an id, a list of TWKTagTask,
 * counts of active and closed tasks, and an optional row count. The fields are independent: none
 * of the counts or shownTaskRows is computed from tasks.
 */
package com.vp.task.model;

import java.io.Serializable;
import java.util.List;

public class TWKTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String color;
	private String description;
	private String fgColor;
	private int id;
	private String name;
	/**
	 * Boxed Integer, so it can be null, unlike the two primitive totals, which read 0 when unset.
	 */
	private Integer shownTaskRows;
	/**
	 * Typed to the TWKTagTask subclass, which adds the assignee's name, email and modified-at
	 * value to each base task.
	 */
	private List<TWKTagTask> tasks;
	/**
	 * Kept apart from tasks.size(). A tag can report 10 active tasks while tasks holds only 4
	 * entries.
	 */
	private int totalActiveTasks;
	private int totalClosedTasks;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFgColor() {
		return fgColor;
	}

	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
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

	public Integer getShownTaskRows() {
		return shownTaskRows;
	}

	public void setShownTaskRows(Integer shownTaskRows) {
		this.shownTaskRows = shownTaskRows;
	}

	public List<TWKTagTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TWKTagTask> tasks) {
		this.tasks = tasks;
	}

	public int getTotalActiveTasks() {
		return totalActiveTasks;
	}

	public void setTotalActiveTasks(int totalActiveTasks) {
		this.totalActiveTasks = totalActiveTasks;
	}

	public int getTotalClosedTasks() {
		return totalClosedTasks;
	}

	public void setTotalClosedTasks(int totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}
}
