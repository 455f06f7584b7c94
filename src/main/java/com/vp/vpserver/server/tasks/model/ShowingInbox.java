/*
 * Holds one client's inbox view options and its pending message changes: which messages are
 * expanded, and which ids are queued to be marked read or unread. Every list avoids duplicates,
 * and the read and unread queues cancel each other, so a message id sits in at most one of them.
 */
package com.vp.vpserver.server.tasks.model;

import java.util.ArrayList;
import java.util.List;

public class ShowingInbox
{
	private Integer _showMessagesFrom;
	private boolean _showOldReadMessages;
	
	private List<Integer> _expandedMessageIds = new ArrayList<Integer>();
	private List<Integer> _markReadMessageIds = new ArrayList<Integer>();
	private List<Integer> _markUnreadMessageIds = new ArrayList<Integer>();

	public Integer getShowMessagesFrom()
	{
		return _showMessagesFrom;
	}

	public void setShowMessagesFrom(Integer showMessagesFrom)
	{
		this._showMessagesFrom = showMessagesFrom;
	}

	public boolean isShowOldReadMessages()
	{
		return _showOldReadMessages;
	}

	public void setShowOldReadMessages(boolean showOldReadMessages)
	{
		this._showOldReadMessages = showOldReadMessages;
	}

	public void addExpandedMessageId(int messageId)
	{
		if (!_expandedMessageIds.contains(messageId))
			_expandedMessageIds.add(messageId);
	}

	public void removeExpandedMessageId(int messageId)
	{
		// The Integer cast selects List.remove(Object); with a plain int, the list would remove by
		// index instead.
		_expandedMessageIds.remove((Integer) messageId);
	}

	public boolean isExpandedMessage(int messageId)
	{
		return _expandedMessageIds.contains(messageId);
	}

	/**
	 * A pending unread is cancelled rather than answered with a queued read. For example,
	 * markMessageUnread(5) then markMessageRead(5) leaves 5 in neither list.
	 */
	public void markMessageRead(int messageId)
	{
		if (_markUnreadMessageIds.contains(messageId))
			_markUnreadMessageIds.remove((Integer) messageId);
		else if (!_markReadMessageIds.contains(messageId))
			_markReadMessageIds.add(messageId);
	}

	/**
	 * Returns a snapshot array, so later marks do not change an array already returned.
	 */
	public Integer[] getMarkReadMessageIds()
	{
		return _markReadMessageIds.toArray(new Integer[_markReadMessageIds.size()]);
	}

	public void markMessageUnread(int messageId)
	{
		if (_markReadMessageIds.contains(messageId))
			_markReadMessageIds.remove((Integer) messageId);
		else if (!_markUnreadMessageIds.contains(messageId))
			_markUnreadMessageIds.add(messageId);
	}

	public Integer[] getMarkUnreadMessageIds()
	{
		return _markUnreadMessageIds.toArray(new Integer[_markUnreadMessageIds.size()]);
	}
}
