/*
 * Serializable message with a subject and a description, which can be filled either through the
 * two-argument constructor or through the no-argument constructor followed by the setters.
 */
package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

public class PushMessageDTO implements Serializable
{
	private String _subject;
	private String _description;

	public PushMessageDTO(String subject, String description)
	{
		_subject = subject;
		_description = description;
	}

	/**
	 * Needed because declaring the two-argument constructor removes Java's implicit no-argument
	 * one; with this constructor both fields start as null.
	 */
	public PushMessageDTO()
	{
		;
	}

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
