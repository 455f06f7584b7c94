/*
 * Holds one member entry (name, email, user id and the active, commit, group and waitingAccept
 * flags) as a change-tracked model. It is the element type of TSProject's users list. Each setter
 * calls modified() only after isEqual finds that the new value differs from the stored one.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSProjectUser extends AbstractWebDevModel{

	//Attributes
	private String name;
	private String email;
	/**
	 * TSProject's addUsers and containsUsers test membership with the list's contains. Since
	 * equals is not defined in this class, whether two entries with the same userId count as
	 * duplicates depends on the inherited equals.
	 */
	private int userId;
	private boolean active;
	private boolean commit;
	private boolean group;
	private boolean waitingAccept;
	
	
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		if (isEqual(this.name, name))
		{
			return;
		}
		this.name = name;
		modified();
	}
	
	public String getEmail()
	{
		return this.email;
	}
	
	public void setEmail(String email)
	{
		if (isEqual(this.email, email))
		{
			return;
		}
		this.email = email;
		modified();
	}
	
	public int getUserId()
	{
		return this.userId;
	}
	
	public void setUserId(int userId)
	{
		if (isEqual(this.userId, userId))
		{
			return;
		}
		this.userId = userId;
		modified();
	}
	
	public boolean getActive()
	{
		return this.active;
	}
	
	public void setActive(boolean active)
	{
		if (isEqual(this.active, active))
		{
			return;
		}
		this.active = active;
		modified();
	}
	
	public boolean getCommit()
	{
		return this.commit;
	}
	
	public void setCommit(boolean commit)
	{
		if (isEqual(this.commit, commit))
		{
			return;
		}
		this.commit = commit;
		modified();
	}
	
	public boolean getGroup()
	{
		return this.group;
	}
	
	public void setGroup(boolean group)
	{
		if (isEqual(this.group, group))
		{
			return;
		}
		this.group = group;
		modified();
	}
	
	public boolean getWaitingAccept()
	{
		return this.waitingAccept;
	}
	
	public void setWaitingAccept(boolean waitingAccept)
	{
		if (isEqual(this.waitingAccept, waitingAccept))
		{
			return;
		}
		this.waitingAccept = waitingAccept;
		modified();
	}
	

}
