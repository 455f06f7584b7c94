/*
 * Carries the string upload id to remove and an int member id, beside the inherited refresh hash;
 * memberId reads 0 when unset.
 */
package com.vp.task.model;

public class TWKTaskManagerRemoveUploadFileRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private String uploadId;
	private int memberId;

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
