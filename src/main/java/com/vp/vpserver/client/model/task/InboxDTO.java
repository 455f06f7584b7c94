package com.vp.vpserver.client.model.task;

import java.io.Serializable;

/**
 * One page of inbox messages. showMessagesFrom, the id of the last message loaded, marks where the
 * next page starts.
 */
public class InboxDTO implements Serializable {
	
	private InboxMessageDTO[] _messages;
	
	private Integer _showMessagesFrom;
	
	private boolean _hasOldReadMessages;

	public InboxMessageDTO[] getMessages() {
		return _messages;
	}

	public void setMessages(InboxMessageDTO[] dtos) {
		_messages = dtos;
	}

	public Integer getShowMessagesFrom() {
		return _showMessagesFrom;
	}

	public void setShowMessagesFrom(Integer showMessagesFrom) {
		_showMessagesFrom = showMessagesFrom;
	}

	public boolean isHasOldReadMessages() {
		return _hasOldReadMessages;
	}

	public void setHasOldReadMessages(boolean hasOldReadMessages) {
		this._hasOldReadMessages = hasOldReadMessages;
	}

	/**
	 * Append the given messages to this DTO. After this operation, _showMessagesFrom will
	 * be updated to the last message id. If no messages are given, _showMessagesFrom is
	 * cleared.
	 * 
	 * @param dtos
	 */
	public void appendMessages(InboxMessageDTO[] dtos) {
		// An empty or null page means nothing is left to load, so the paging marker is cleared and
		// the messages held stay as they are.
		if(dtos == null || dtos.length == 0) {
			_showMessagesFrom = null;
			return;
		}
		
		// Assumes the page is in load order; the last element becomes the next paging marker.
		_showMessagesFrom = dtos[dtos.length - 1].getMessageId();
		
		System.out.println("append rows: " + dtos.length + "; last #" + _showMessagesFrom);
		
		// Needs messages to be set before this is called; a null array throws here.
		final int oldLength = _messages.length;
		final InboxMessageDTO[] dtos1 = new InboxMessageDTO[_messages.length + dtos.length];
		
		System.arraycopy(_messages, 0, dtos1, 0, _messages.length);

		for(int i = 0, newLength = dtos.length; i < newLength; ++i) {
			dtos1[oldLength + i] = dtos[i];
		}
		
		_messages = dtos1;
	}
	
}
