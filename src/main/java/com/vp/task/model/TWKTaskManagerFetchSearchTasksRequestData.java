/*
 * Request payload carrying only a row offset for search results, 0 unless setFromRow is called.
 */
package com.vp.task.model;

public class TWKTaskManagerFetchSearchTasksRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int fromRow;

	public int getFromRow() {
		return fromRow;
	}

	public void setFromRow(int fromRow) {
		this.fromRow = fromRow;
	}
}
