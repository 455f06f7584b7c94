/*
 * Returns the selected TWKTag, null until set, beside the base result fields.
 */
package com.vp.task.model;

public class TWKTaskManagerSelectTagResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKTag tag;

	public TWKTag getTag() {
		return tag;
	}

	public void setTag(TWKTag tag) {
		this.tag = tag;
	}
}
