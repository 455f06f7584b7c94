/*
 * Request payload for marking inbox messages, with an all flag, a markRead flag and an explicit
 * array of message ids.
 */
package com.vp.task.model;

public class TWKTaskManagerMarkInboxMessageAsReadRequestData extends TWKTaskManagerRequestData {
	private static final long serialVersionUID = 1L;

	private boolean all;
	private boolean markRead;
	/**
	 * Kept by reference and may be null; this class does not tie it to the all flag.
	 */
	private int[] messageIds;

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	public boolean isMarkRead() {
		return markRead;
	}

	public void setMarkRead(boolean markRead) {
		this.markRead = markRead;
	}

	public int[] getMessageIds() {
		return messageIds;
	}

	public void setMessageIds(int[] messageIds) {
		this.messageIds = messageIds;
	}
}
