/*
 * Serializable id and name with an optional milestone id. milestoneId is a boxed Integer, so it
 * can be null, while id is a primitive that reads 0 when unset.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKFavoriteLookup implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private Integer milestoneId;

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

	public Integer getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(Integer milestoneId) {
		this.milestoneId = milestoneId;
	}
}
