/*
 * Request payload holding the int id of the tag to delete, 0 if unset.
 */
package com.vp.task.model;

public class TWKTaskManagerDeleteTagRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int tagId;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
}
