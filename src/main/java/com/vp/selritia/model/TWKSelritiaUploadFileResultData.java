/*
 * Returns one upload id string through its single setter.
 */
package com.vp.selritia.model;

public class TWKSelritiaUploadFileResultData extends TWKSelritiaResultData {

	private String uploadId;

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
}
