/*
 * Bundles one batch of status changes: statuses to create, statuses to update, the short ids of
 * statuses to delete, and an order array of short values.
 */
package com.vp.vpserver.shared.scrum;

public class ScSaveStatusesDTO implements java.io.Serializable {
	private ScUserStoryStatusDTO[] newStatuses;
	private ScUserStoryStatusDTO[] updateStatuses;
	private short[] deleteStatuses;
	/**
	 * Like deleteStatuses, it is stored and returned as the same array reference, so any change a
	 * caller makes after setting it is seen here.
	 */
	private short[] order;

	public ScUserStoryStatusDTO[] getNewStatuses() {
		return newStatuses;
	}

	public void setNewStatuses(ScUserStoryStatusDTO[] newStatuses) {
		this.newStatuses = newStatuses;
	}

	public ScUserStoryStatusDTO[] getUpdateStatuses() {
		return updateStatuses;
	}

	public void setUpdateStatuses(ScUserStoryStatusDTO[] updateStatuses) {
		this.updateStatuses = updateStatuses;
	}

	public short[] getDeleteStatuses() {
		return deleteStatuses;
	}

	public void setDeleteStatuses(short[] deleteStatuses) {
		this.deleteStatuses = deleteStatuses;
	}

	public short[] getOrder() {
		return order;
	}

	public void setOrder(short[] order) {
		this.order = order;
	}
}
