package com.vp.selritia.model;

/**
 * The answer to one request. It always holds result data, so readers of the error message or the
 * refresh hash need no null check.
 */
public class TWKSelritiaResult implements java.io.Serializable {

	private TWKSelritiaResultData resultData = new TWKSelritiaResultData();

	public TWKSelritiaResultData getResultData() {
		return resultData;
	}

	public void setResultData(TWKSelritiaResultData resultData) {
		this.resultData = resultData;
	}
}
