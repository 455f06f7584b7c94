/*
 * Holds one revision record (revision number, user name, a long date-time value and a description)
 * as a change-tracked model. Its setters call modified() only when isEqual reports a different
 * value.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSProjectRev extends AbstractWebDevModel{

	//Attributes
	private int rev;
	private String user;
	/**
	 * Stored as a plain long; this class applies no unit or time zone conversion to it.
	 */
	private long dateTime;
	private String description;
	

	
	public int getRev()
	{
		return this.rev;
	}
	
	public void setRev(int rev)
	{
		if (isEqual(this.rev, rev))
		{
			return;
		}
		this.rev = rev;
		modified();
	}
	
	public String getUser()
	{
		return this.user;
	}
	
	public void setUser(String user)
	{
		if (isEqual(this.user, user))
		{
			return;
		}
		this.user = user;
		modified();
	}
	
	public long getDateTime()
	{
		return this.dateTime;
	}
	
	public void setDateTime(long dateTime)
	{
		if (isEqual(this.dateTime, dateTime))
		{
			return;
		}
		this.dateTime = dateTime;
		modified();
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	public void setDescription(String description)
	{
		if (isEqual(this.description, description))
		{
			return;
		}
		this.description = description;
		modified();
	}
	

}
