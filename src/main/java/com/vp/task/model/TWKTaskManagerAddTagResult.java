package com.vp.task.model;

public class TWKTaskManagerAddTagResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKLog[] log;

	public TWKLog[] getLog() {
		return log;
	}

	public void setLog(TWKLog[] log) {
		this.log = log;
	}
}
