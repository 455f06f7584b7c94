/*
 * Returns the string id of an upload, null until set, beside the base result fields.
 */
package com.vp.task.model;

public class TWKTaskManagerUploadFileResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private String uploadId;

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
}
