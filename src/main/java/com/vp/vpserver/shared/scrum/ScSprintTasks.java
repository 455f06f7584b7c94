/*
 * Holds a name, an array of tasks and an array of dependencies between those tasks. Each
 * dependency names its predecessor and successor task by int id.
 */
package com.vp.vpserver.shared.scrum;

public class ScSprintTasks implements java.io.Serializable {
	private String name;
	private ScTaskDTO[] tasks;
	private ScTaskDependencyDTO[] taskDependencies;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ScTaskDTO[] getTasks() {
		return tasks;
	}

	public void setTasks(ScTaskDTO[] tasks) {
		this.tasks = tasks;
	}

	public ScTaskDependencyDTO[] getTaskDependencies() {
		return taskDependencies;
	}

	public void setTaskDependencies(ScTaskDependencyDTO[] taskDependencies) {
		this.taskDependencies = taskDependencies;
	}
}
