/*
 * Carries one project's terms: an id string, a long request time, and the terms as a
 * UxRefreshDataList, whose untyped Object[] and whole flag the reader must interpret and cast.
 */
package com.vp.vpserver.shared.uexceler;

public class UxProjectTermDTO implements java.io.Serializable {
	private long requestAt;
	private String twProjectId;
	private UxRefreshDataList terms;

	public long getRequestAt() {
		return requestAt;
	}

	public void setRequestAt(long requestAt) {
		this.requestAt = requestAt;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	public void setTwProjectId(String twProjectId) {
		this.twProjectId = twProjectId;
	}

	public UxRefreshDataList getTerms() {
		return terms;
	}

	public void setTerms(UxRefreshDataList terms) {
		this.terms = terms;
	}
}
