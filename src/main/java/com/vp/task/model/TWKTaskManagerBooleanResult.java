/*
 * Result holding a single boxed Boolean, so it can be null as well as true or false.
 */
package com.vp.task.model;

public class TWKTaskManagerBooleanResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
