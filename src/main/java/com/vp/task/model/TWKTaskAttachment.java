/*
 * Serializable attachment record: int id, name, short type code, deleted flag, three string ids
 * for project, diagram and state, and four optional Integer bounds. Each bound is boxed, so any
 * one of them can be null independently of the others.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKTaskAttachment implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean deleted;
	private int id;
	private String name;
	private short type;
	/**
	 * A String here, while TWKTaskDetail and TWKSearchTask keep projectId as an int. The two kinds
	 * of value are not interchangeable without conversion.
	 */
	private String projectId;
	private String diagramId;
	private String stateId;
	/**
	 * Four separate Integers rather than a single shape. Unlike the java.awt.Rectangle in
	 * TWKTaskManagerAttachUploadedFileRequestData, x and y can be set while width and height stay
	 * null.
	 */
	private Integer boundX;
	private Integer boundY;
	private Integer boundWidth;
	private Integer boundHeight;

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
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

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDiagramId() {
		return diagramId;
	}

	public void setDiagramId(String diagramId) {
		this.diagramId = diagramId;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public Integer getBoundX() {
		return boundX;
	}

	public void setBoundX(Integer boundX) {
		this.boundX = boundX;
	}

	public Integer getBoundY() {
		return boundY;
	}

	public void setBoundY(Integer boundY) {
		this.boundY = boundY;
	}

	public Integer getBoundWidth() {
		return boundWidth;
	}

	public void setBoundWidth(Integer boundWidth) {
		this.boundWidth = boundWidth;
	}

	public Integer getBoundHeight() {
		return boundHeight;
	}

	public void setBoundHeight(Integer boundHeight) {
		this.boundHeight = boundHeight;
	}
}
