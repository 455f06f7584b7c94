/*
 * Result holding the new tag's TWKTagLookup; the getter and setter pass the same reference through
 * unchanged.
 */
package com.vp.task.model;

public class TWKTaskManagerCreateTagResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTagLookup tagLookup;

	public TWKTagLookup getTagLookup() {
		return tagLookup;
	}

	public void setTagLookup(TWKTagLookup tagLookup) {
		this.tagLookup = tagLookup;
	}
}
