/*
 * Returns already-read inbox messages as a list of TWKInboxMessage; the setter keeps the list
 * reference it is given.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerShowOldReadMessagesResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKInboxMessage> inboxMessages;

	public List<TWKInboxMessage> getInboxMessages() {
		return inboxMessages;
	}

	public void setInboxMessages(List<TWKInboxMessage> inboxMessages) {
		this.inboxMessages = inboxMessages;
	}
}
