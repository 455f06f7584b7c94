/*
 * Holds two long values, sizeBefore and free, and a canPurge flag as a change-tracked model. Each
 * setter returns early when isEqual reports no change, and otherwise stores the value and calls
 * modified().
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class TSPurgeInfo extends AbstractWebDevModel{

	//Attributes
	private long sizeBefore;
	private long free;
	/**
	 * Only stored here; nothing in this class derives it from the two long values.
	 */
	private boolean canPurge;
	
	
	
	public long getSizeBefore()
	{
		return this.sizeBefore;
	}
	
	public void setSizeBefore(long sizeBefore)
	{
		if (isEqual(this.sizeBefore, sizeBefore))
		{
			return;
		}
		this.sizeBefore = sizeBefore;
		modified();
	}
	
	public long getFree()
	{
		return this.free;
	}
	
	public void setFree(long free)
	{
		if (isEqual(this.free, free))
		{
			return;
		}
		this.free = free;
		modified();
	}
	
	public boolean getCanPurge()
	{
		return this.canPurge;
	}
	
	public void setCanPurge(boolean canPurge)
	{
		if (isEqual(this.canPurge, canPurge))
		{
			return;
		}
		this.canPurge = canPurge;
		modified();
	}
	

}
