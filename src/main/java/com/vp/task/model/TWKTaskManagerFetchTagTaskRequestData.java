/*
 * Request payload for one tag's tasks, giving the tag's int id and a row offset; both default to 0
 * when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerFetchTagTaskRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int tagId;
	private int fromRow;

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getFromRow() {
		return fromRow;
	}

	public void setFromRow(int fromRow) {
		this.fromRow = fromRow;
	}
}
