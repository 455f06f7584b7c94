/*
 * Holds two independent lists of TSIDName entries, users and projects, and no scalar fields. Both
 * lists start null, meaning not loaded. When getUIDataState() returns 1, each accessor creates the
 * list and its dissociation partner on first use; in any other state, removals are copied into the
 * dissociation list and reported through modified(). The two lists follow identical rules but
 * never touch each other.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSReportUserProject extends AbstractWebDevModel{

	//Olist
	public ArrayList<TSIDName> users;
	/**
	 * Created in the same step as users and filled only by removeUsers when the state is not 1;
	 * nothing in this class clears it.
	 */
	public ArrayList<TSIDName> dissociationUsers;
	public ArrayList<TSIDName> projects;
	public ArrayList<TSIDName> dissociationProjects;

	
	public boolean isUsersLoaded()
	{
		return this.users != null;
	}
	
	public Iterator<TSIDName> getUsersIterator()
	{
		// Outside state 1 an unloaded list stays null, so this call throws NullPointerException;
		// callers must check isUsersLoaded() first.
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSIDName>();
			this.dissociationUsers = new ArrayList<TSIDName>();
		}
		return this.users.iterator();
	}
	
	public TSIDName[] toUsersArray()
	{
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSIDName>();
			this.dissociationUsers = new ArrayList<TSIDName>();
		}
		// Still null here only when nothing was loaded and the state is not 1, in which case an
		// empty array is returned instead.
		if (this.users == null) 
		{
			return new TSIDName[0];
		}
		TSIDName[] _array = new TSIDName[this.users.size()];
		this.users.toArray(_array);
		return _array;
	}
	
	public int countUsers()
	{
		// Returns -1, not 0, when the list was never loaded.
		return this.users != null? this.users.size() : -1;
	}
	
	public boolean containsUsers(TSIDName tsidname)
	{
		return this.users != null ? this.users.contains(tsidname) : false;
	}
	
	public void addUsers(TSIDName tsidname)
	{
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSIDName>();
			this.dissociationUsers = new ArrayList<TSIDName>();
		}
		// An entry already present by equals leaves both the list and the modified state
		// unchanged.
		if (this.users.contains(tsidname))
		{
			return;
		}
		this.users.add(tsidname);
		modified();
	}
	
	public boolean removeUsers(TSIDName tsidname)
	{
		if (isUsersLoaded() == false)
		{
			return false;
		}
		// The entry leaves users in every state; only recording it in dissociationUsers depends on
		// the state.
		boolean result = this.users.remove(tsidname);
		if (result && getUIDataState() != 1)
		{
			this.dissociationUsers.add(tsidname);
			modified();
		}
		return result;
	}
	
	public boolean isProjectsLoaded()
	{
		return this.projects != null;
	}
	
	public Iterator<TSIDName> getProjectsIterator()
	{
		if(getUIDataState() == 1 && isProjectsLoaded() == false)
		{
			this.projects = new ArrayList<TSIDName>();
			this.dissociationProjects = new ArrayList<TSIDName>();
		}
		return this.projects.iterator();
	}
	
	public TSIDName[] toProjectsArray()
	{
		if(getUIDataState() == 1 && isProjectsLoaded() == false)
		{
			this.projects = new ArrayList<TSIDName>();
			this.dissociationProjects = new ArrayList<TSIDName>();
		}
		if (this.projects == null) 
		{
			return new TSIDName[0];
		}
		TSIDName[] _array = new TSIDName[this.projects.size()];
		this.projects.toArray(_array);
		return _array;
	}
	
	public int countProjects()
	{
		return this.projects != null? this.projects.size() : -1;
	}
	
	public boolean containsProjects(TSIDName tsidname)
	{
		return this.projects != null ? this.projects.contains(tsidname) : false;
	}
	
	public void addProjects(TSIDName tsidname)
	{
		if(getUIDataState() == 1 && isProjectsLoaded() == false)
		{
			this.projects = new ArrayList<TSIDName>();
			this.dissociationProjects = new ArrayList<TSIDName>();
		}
		// Same duplicate rule as addUsers, applied to the projects list.
		if (this.projects.contains(tsidname))
		{
			return;
		}
		this.projects.add(tsidname);
		modified();
	}
	
	public boolean removeProjects(TSIDName tsidname)
	{
		if (isProjectsLoaded() == false)
		{
			return false;
		}
		boolean result = this.projects.remove(tsidname);
		// As in removeUsers, a removal in state 1 is not recorded and modified() is not called.
		if (result && getUIDataState() != 1)
		{
			this.dissociationProjects.add(tsidname);
			modified();
		}
		return result;
	}
	

}
