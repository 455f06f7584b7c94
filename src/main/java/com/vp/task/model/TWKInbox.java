/*
 * Serializable holder for an array of TWKInboxMessage, a flag for old read messages and an
 * optional Integer showMessagesFrom. The messages array is stored and returned as the same
 * reference, and it stays null until setMessages is called.
 */
package com.vp.task.model;

import java.io.Serializable;

public class TWKInbox implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean hasOldReadMessages;
	private TWKInboxMessage[] messages;
	private Integer showMessagesFrom;

	public boolean isHasOldReadMessages() {
		return hasOldReadMessages;
	}

	public void setHasOldReadMessages(boolean hasOldReadMessages) {
		this.hasOldReadMessages = hasOldReadMessages;
	}

	public TWKInboxMessage[] getMessages() {
		return messages;
	}

	public void setMessages(TWKInboxMessage[] messages) {
		this.messages = messages;
	}

	public Integer getShowMessagesFrom() {
		return showMessagesFrom;
	}

	public void setShowMessagesFrom(Integer showMessagesFrom) {
		this.showMessagesFrom = showMessagesFrom;
	}
}
