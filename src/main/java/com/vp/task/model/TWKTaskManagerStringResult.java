/*
 * Returns a single string, null until set, beside the base result's error message and refresh
 * hash.
 */
package com.vp.task.model;

public class TWKTaskManagerStringResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
