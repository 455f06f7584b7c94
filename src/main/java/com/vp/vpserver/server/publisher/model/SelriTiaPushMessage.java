/*
 * A mutable pair of subject and description text, queued per client by
 * SelriTiaServerRefreshHash.addPushMessage and drained by getAndClearPushMessages.
 */
package com.vp.vpserver.server.publisher.model;

public class SelriTiaPushMessage
{
	public SelriTiaPushMessage(String subject, String description)
	{
		_subject = subject;
		_description = description;
	}
	private String _subject;
	private String _description;
	public String getSubject()
	{
		return _subject;
	}
	public void setSubject(String subject)
	{
		_subject = subject;
	}
	public String getDescription()
	{
		return _description;
	}
	public void setDescription(String description)
	{
		_description = description;
	}
}
