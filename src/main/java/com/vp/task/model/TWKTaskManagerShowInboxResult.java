/*
 * Returns one TWKInbox, null until set, beside the base result fields.
 */
package com.vp.task.model;

public class TWKTaskManagerShowInboxResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private TWKInbox inbox;

	public TWKInbox getInbox() {
		return inbox;
	}

	public void setInbox(TWKInbox inbox) {
		this.inbox = inbox;
	}
}
