/*
 * Holds a publish viewer's name, email, user id and the group and isViewer flags as a
 * change-tracked model with no child lists. Each setter returns without calling modified() when
 * isEqual reports the value unchanged, so only real changes are signalled.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSProjectPublishViewer extends AbstractWebDevModel{

	//Attributes
	private String name;
	private String email;
	/**
	 * Compared through isEqual like every other field, so setting the same id twice calls
	 * modified() only once.
	 */
	private int userId;
	private boolean group;
	private boolean isViewer;
	
	
	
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
	
	public boolean getIsViewer()
	{
		return this.isViewer;
	}
	
	public void setIsViewer(boolean isViewer)
	{
		if (isEqual(this.isViewer, isViewer))
		{
			return;
		}
		this.isViewer = isViewer;
		modified();
	}
	

}
