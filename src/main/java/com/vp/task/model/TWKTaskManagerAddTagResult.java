/*
 * Result carrying an array of TWKLog entries, under the singular name log, and a TWKTagLookup
 * newTag. Both stay null until they are set.
 */
package com.vp.task.model;

public class TWKTaskManagerAddTagResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKLog[] log;
	private TWKTagLookup newTag;

	public TWKLog[] getLog() {
		return log;
	}

	public void setLog(TWKLog[] log) {
		this.log = log;
	}

	public TWKTagLookup getNewTag() {
		return newTag;
	}

	public void setNewTag(TWKTagLookup newTag) {
		this.newTag = newTag;
	}
}
