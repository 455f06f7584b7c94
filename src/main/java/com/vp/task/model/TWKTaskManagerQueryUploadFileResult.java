/*
 * Reports upload progress as a bare int, which reads 0 until setProgress is called.
 */
package com.vp.task.model;

public class TWKTaskManagerQueryUploadFileResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private int progress;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
