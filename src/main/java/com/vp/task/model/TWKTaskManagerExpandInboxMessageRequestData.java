/*
 * Request payload naming the inbox message to expand by its int id, which defaults to 0.
 */
package com.vp.task.model;

public class TWKTaskManagerExpandInboxMessageRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private int messageId;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
}
