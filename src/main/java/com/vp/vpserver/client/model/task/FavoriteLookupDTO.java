/*
 * Serializable bean naming a favorite by id and name, tied to a required project id and an
 * optional milestone and tag.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class FavoriteLookupDTO implements Serializable {
	private int _id;
	private String _name;
	private int _projectId;
	/**
	 * Milestone and tag are boxed and stay null when absent, while the project id is a primitive
	 * that reads 0 until set.
	 */
	private Integer _milestoneId;
	private Integer _tagId;
	
	public int getId() {
		return _id;
	}
	
	public void setId(int id) {
		_id = id;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public int getProjectId() {
		return _projectId;
	}
	
	public void setProjectId(int projectId) {
		_projectId = projectId;
	}
	
	public Integer getMilestoneId() {
		return _milestoneId;
	}
	
	public void setMilestoneId(Integer milestoneId) {
		_milestoneId = milestoneId;
	}
	
	public Integer getTagId() {
		return _tagId;
	}
	
	public void setTagId(Integer tagId) {
		_tagId = tagId;
	}
}
