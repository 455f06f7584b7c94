/*
 * Serializable id-and-name pair for a task, used by TWKTaskDetail for its parent. The id reads 0
 * until it is set.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskLookup implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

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
}
