/*
 * Returns one TWKTaskPreview to the client beside the base result's error message and refresh
 * hash; the preview stays null until set.
 */
package com.vp.task.model;

public class TWKTaskManagerPreviewTaskResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTaskPreview taskPreview;

	public TWKTaskPreview getTaskPreview() {
		return taskPreview;
	}

	public void setTaskPreview(TWKTaskPreview taskPreview) {
		this.taskPreview = taskPreview;
	}
}
