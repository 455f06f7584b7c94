/*
 * Result carrying the message logs for an expanded inbox message; the list reference is stored and
 * returned without copying.
 */
package com.vp.task.model;

import java.util.List;

public class TWKTaskManagerExpandInboxMessageResult extends TWKTaskManagerResult {
	private static final long serialVersionUID = 1L;

	private List<TWKMessageLog> messageLogs;

	public List<TWKMessageLog> getMessageLogs() {
		return messageLogs;
	}

	public void setMessageLogs(List<TWKMessageLog> messageLogs) {
		this.messageLogs = messageLogs;
	}
}
