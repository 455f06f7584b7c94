/*
 * Carries the string query id of an upload whose progress is asked for, beside the inherited
 * refresh hash.
 */
package com.vp.task.model;

public class TWKTaskManagerQueryUploadFileRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private String queryId;

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}
}
