/*
 * Holds three version and build strings plus a list of TSEnvirment entries as a change-tracked
 * model. Setters store a value and call modified() only when isEqual reports a change. The
 * environments list starts null, meaning not loaded. When getUIDataState() returns 1, its
 * accessors create it together with dissociationEnvironments; in any other state, removals are
 * copied into dissociationEnvironments.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSSystemInfo extends AbstractWebDevModel{

	//Attributes
	private String productVersion;
	private String productBuildNumber;
	private String projectBuildNumber;

	//Olist
	public ArrayList<TSEnvirment> environments;
	/**
	 * Filled only by removeEnvironments when the state is not 1; nothing in this class clears it.
	 */
	public ArrayList<TSEnvirment> dissociationEnvironments;

	
	
	public String getProductVersion()
	{
		return this.productVersion;
	}
	
	public void setProductVersion(String productVersion)
	{
		if (isEqual(this.productVersion, productVersion))
		{
			return;
		}
		this.productVersion = productVersion;
		modified();
	}
	
	public String getProductBuildNumber()
	{
		return this.productBuildNumber;
	}
	
	public void setProductBuildNumber(String productBuildNumber)
	{
		if (isEqual(this.productBuildNumber, productBuildNumber))
		{
			return;
		}
		this.productBuildNumber = productBuildNumber;
		modified();
	}
	
	public String getProjectBuildNumber()
	{
		return this.projectBuildNumber;
	}
	
	public void setProjectBuildNumber(String projectBuildNumber)
	{
		if (isEqual(this.projectBuildNumber, projectBuildNumber))
		{
			return;
		}
		this.projectBuildNumber = projectBuildNumber;
		modified();
	}
	
	public boolean isEnvironmentsLoaded()
	{
		return this.environments != null;
	}
	
	public Iterator<TSEnvirment> getEnvironmentsIterator()
	{
		// Lazy creation happens only in state 1; otherwise an unloaded list makes this call throw
		// NullPointerException.
		if(getUIDataState() == 1 && isEnvironmentsLoaded() == false)
		{
			this.environments = new ArrayList<TSEnvirment>();
			this.dissociationEnvironments = new ArrayList<TSEnvirment>();
		}
		return this.environments.iterator();
	}
	
	public TSEnvirment[] toEnvironmentsArray()
	{
		if(getUIDataState() == 1 && isEnvironmentsLoaded() == false)
		{
			this.environments = new ArrayList<TSEnvirment>();
			this.dissociationEnvironments = new ArrayList<TSEnvirment>();
		}
		// Still null here means not loaded and not state 1, so an empty array is returned rather
		// than failing.
		if (this.environments == null) 
		{
			return new TSEnvirment[0];
		}
		TSEnvirment[] _array = new TSEnvirment[this.environments.size()];
		this.environments.toArray(_array);
		return _array;
	}
	
	public int countEnvironments()
	{
		// -1 signals an unloaded list; a loaded empty list gives 0.
		return this.environments != null? this.environments.size() : -1;
	}
	
	public boolean containsEnvironments(TSEnvirment tsenvirment)
	{
		return this.environments != null ? this.environments.contains(tsenvirment) : false;
	}
	
	public void addEnvironments(TSEnvirment tsenvirment)
	{
		if(getUIDataState() == 1 && isEnvironmentsLoaded() == false)
		{
			this.environments = new ArrayList<TSEnvirment>();
			this.dissociationEnvironments = new ArrayList<TSEnvirment>();
		}
		// Duplicates by equals are skipped without calling modified().
		if (this.environments.contains(tsenvirment))
		{
			return;
		}
		this.environments.add(tsenvirment);
		modified();
	}
	
	public boolean removeEnvironments(TSEnvirment tsenvirment)
	{
		// Removing from an unloaded list returns false and records nothing.
		if (isEnvironmentsLoaded() == false)
		{
			return false;
		}
		boolean result = this.environments.remove(tsenvirment);
		// In state 1 the removal is not recorded and modified() is not called.
		if (result && getUIDataState() != 1)
		{
			this.dissociationEnvironments.add(tsenvirment);
			modified();
		}
		return result;
	}
	

}
