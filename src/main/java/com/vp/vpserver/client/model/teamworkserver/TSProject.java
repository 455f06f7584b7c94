/*
 * Holds one project's fields as a change-tracked model: each setter returns early when isEqual
 * reports the new value equal to the old one, and otherwise stores it and calls modified(). The
 * users and branchTags lists start null, which isUsersLoaded and isBranchTagsLoaded treat as not
 * loaded. When getUIDataState() returns 1, their accessors create the list and its dissociation
 * partner on first use; in any other state, removals are copied into the dissociation list. The
 * owner reference and the owner's branchTags list are kept in step, because setOwner and
 * addBranchTags/removeBranchTags call each other until a contains or isEqual check stops them.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSProject extends AbstractWebDevModel{

	//Attributes
	private int id;
	private String name;
	private String projectDir;
	private int rev;
	private boolean publisher;
	private int branchId;
	private String twProjectId;
	private boolean isTag;
	private long size;
	private boolean ixrevan;
	private int projectId;
	private boolean showAllLayers;
	private boolean bulkShare;
	private boolean ueXceler;
	private boolean query;
	
	//Olist
	public ArrayList<TSProjectUser> users;
	/**
	 * Created in the same step as users and filled only by removeUsers when the state is not 1.
	 */
	public ArrayList<TSProjectUser> dissociationUsers;

	//Parent
	public TSProject owner;
	/**
	 * Set by setOwner to the earliest non-null owner that was replaced while ownerLoaded was true
	 * and the state was not 1. Later owner changes leave it as is, because the capture only runs
	 * while it is null.
	 */
	public TSProject dissociationOwner;
	/**
	 * In this class it becomes true only through setOwner in state 1. Until it is true, no
	 * replaced owner is recorded.
	 */
	public boolean ownerLoaded;

	//Brach tags
	public ArrayList<TSProject> branchTags;
	public ArrayList<TSProject> dissociationBranchTags;
	
	public int getId()
	{
		return this.id;
	}
	
	public void setId(int id)
	{
		if (isEqual(this.id, id))
		{
			return;
		}
		this.id = id;
		modified();
	}
	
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
	
	public String getProjectDir()
	{
		return this.projectDir;
	}
	
	public void setProjectDir(String projectDir)
	{
		if (isEqual(this.projectDir, projectDir))
		{
			return;
		}
		this.projectDir = projectDir;
		modified();
	}
	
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
	
	public boolean getPublisher()
	{
		return this.publisher;
	}
	
	public void setPublisher(boolean publisher)
	{
		if (isEqual(this.publisher, publisher))
		{
			return;
		}
		this.publisher = publisher;
		modified();
	}
	
	public int getBranchId()
	{
		return this.branchId;
	}
	
	public void setBranchId(int branchId)
	{
		if (isEqual(this.branchId, branchId))
		{
			return;
		}
		this.branchId = branchId;
		modified();
	}
	
	public String getTwProjectId()
	{
		return this.twProjectId;
	}
	
	public void setTwProjectId(String twProjectId)
	{
		if (isEqual(this.twProjectId, twProjectId))
		{
			return;
		}
		this.twProjectId = twProjectId;
		modified();
	}
	
	public boolean getIsTag()
	{
		return this.isTag;
	}
	
	public void setIsTag(boolean isTag)
	{
		if (isEqual(this.isTag, isTag))
		{
			return;
		}
		this.isTag = isTag;
		modified();
	}
	
	public long getSize()
	{
		return this.size;
	}
	
	public void setSize(long size)
	{
		if (isEqual(this.size, size))
		{
			return;
		}
		this.size = size;
		modified();
	}
	
	public boolean getIxrevan()
	{
		return this.ixrevan;
	}
	
	public void setIxrevan(boolean ixrevan)
	{
		if (isEqual(this.ixrevan, ixrevan))
		{
			return;
		}
		this.ixrevan = ixrevan;
		modified();
	}
	
	public int getProjectId()
	{
		return this.projectId;
	}
	
	public void setProjectId(int projectId)
	{
		if (isEqual(this.projectId, projectId))
		{
			return;
		}
		this.projectId = projectId;
		modified();
	}
	
	public boolean getShowAllLayers()
	{
		return this.showAllLayers;
	}
	
	public void setShowAllLayers(boolean showAllLayers)
	{
		if (isEqual(this.showAllLayers, showAllLayers))
		{
			return;
		}
		this.showAllLayers = showAllLayers;
		modified();
	}
	
	public boolean getBulkShare()
	{
		return this.bulkShare;
	}
	
	public void setBulkShare(boolean bulkShare)
	{
		if (isEqual(this.bulkShare, bulkShare))
		{
			return;
		}
		this.bulkShare = bulkShare;
		modified();
	}
	
	public boolean getUeXceler()
	{
		return this.ueXceler;
	}
	
	public void setUeXceler(boolean ueXceler)
	{
		if (isEqual(this.ueXceler, ueXceler))
		{
			return;
		}
		this.ueXceler = ueXceler;
		modified();
	}
	
	public boolean getQuery()
	{
		return this.query;
	}
	
	public void setQuery(boolean query)
	{
		if (isEqual(this.query, query))
		{
			return;
		}
		this.query = query;
		modified();
	}
	
	public boolean isUsersLoaded()
	{
		return this.users != null;
	}
	
	public Iterator<TSProjectUser> getUsersIterator()
	{
		// Outside state 1 the list is not created here, so callers must check isUsersLoaded()
		// first; iterating an unloaded list throws NullPointerException.
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSProjectUser>();
			this.dissociationUsers = new ArrayList<TSProjectUser>();
		}
		return this.users.iterator();
	}
	
	public TSProjectUser[] toUsersArray()
	{
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSProjectUser>();
			this.dissociationUsers = new ArrayList<TSProjectUser>();
		}
		if (this.users == null) 
		{
			return new TSProjectUser[0];
		}
		TSProjectUser[] _array = new TSProjectUser[this.users.size()];
		this.users.toArray(_array);
		return _array;
	}
	
	public int countUsers()
	{
		// Returns -1, so a list that was never loaded can be told apart from a loaded empty list,
		// which gives 0.
		return this.users != null? this.users.size() : -1;
	}
	
	public boolean containsUsers(TSProjectUser tsprojectuser)
	{
		return this.users != null ? this.users.contains(tsprojectuser) : false;
	}
	
	public void addUsers(TSProjectUser tsprojectuser)
	{
		if(getUIDataState() == 1 && isUsersLoaded() == false)
		{
			this.users = new ArrayList<TSProjectUser>();
			this.dissociationUsers = new ArrayList<TSProjectUser>();
		}
		// A duplicate, found through the list's contains, is ignored and modified() is not called.
		if (this.users.contains(tsprojectuser))
		{
			return;
		}
		this.users.add(tsprojectuser);
		modified();
	}
	
	public boolean removeUsers(TSProjectUser tsprojectuser)
	{
		// An unloaded list has nothing to remove, so false is returned without touching
		// dissociationUsers.
		if (isUsersLoaded() == false)
		{
			return false;
		}
		boolean result = this.users.remove(tsprojectuser);
		// In state 1 the removal is neither recorded nor reported through modified().
		if (result && getUIDataState() != 1)
		{
			this.dissociationUsers.add(tsprojectuser);
			modified();
		}
		return result;
	}
	
	public boolean isOwnerLoaded()
	{
		return this.ownerLoaded;
	}
	
	public TSProject getOwner()
	{
		return this.owner;
	}
	
	public void setOwner(TSProject tsproject)
	{
		if (isEqual(this.owner,tsproject))
		{
			return;
		}
		// Outside state 1 the old owner's removeBranchTags calls setOwner(null) back on this
		// project. That inner call reaches removeBranchTags again, which returns false because
		// this project is already out of the list, so the cycle ends.
		if (this.owner != null)
		{
			this.owner.removeBranchTags(this);
		}
		// The new owner's addBranchTags calls setOwner(this) back. That inner call assigns owner,
		// and its own addBranchTags call returns at the contains check. The new owner's list must
		// be loaded or be in state 1.
		if (tsproject != null){
			tsproject.addBranchTags(this);
		}
		if(getUIDataState() == 1)
		{
			this.ownerLoaded = true;
		}
		// Must run before owner is overwritten, so that the replaced owner is the one captured.
		if (this.ownerLoaded && this.dissociationOwner == null && getUIDataState() != 1)
		{
			this.dissociationOwner = this.owner;	
		}
		this.owner = tsproject;
		modified();
	}
	
	public boolean isBranchTagsLoaded()
	{
		return this.branchTags != null;
	}

	public Iterator<TSProject> getBranchTagsIterator()
	{
		if(getUIDataState() == 1 && isBranchTagsLoaded() == false)
		{
			this.branchTags = new ArrayList<TSProject>();
			this.dissociationBranchTags = new ArrayList<TSProject>();
		}
		return this.branchTags.iterator();
	}
	
	public TSProject[] toBranchTagsArray()
	{
		if(getUIDataState() == 1 && isBranchTagsLoaded() == false)
		{
			this.branchTags = new ArrayList<TSProject>();
			this.dissociationBranchTags = new ArrayList<TSProject>();
		}
		if (this.branchTags == null) 
		{
			return new TSProject[0];
		}
		TSProject[] _array = new TSProject[this.branchTags.size()];
		this.branchTags.toArray(_array);
		return _array;
	}
	
	public int countBranchTags()
	{
		return this.branchTags != null? this.branchTags.size() : -1;
	}
	
	public boolean containsBranchTags(TSProject tsproject)
	{
		return this.branchTags != null ? this.branchTags.contains(tsproject) : false;
	}
	
	public void addBranchTags(TSProject tsproject)
	{
		if(getUIDataState() == 1 && isBranchTagsLoaded() == false)
		{
			this.branchTags = new ArrayList<TSProject>();
			this.dissociationBranchTags = new ArrayList<TSProject>();
		}
		// Besides skipping duplicates, this check ends the mutual calls started by setOwner.
		if (this.branchTags.contains(tsproject))
		{
			return;
		}
		this.branchTags.add(tsproject);
		// Points the child's owner at this project; setOwner returns at once if isEqual finds it
		// already does.
		tsproject.setOwner(this);
		modified();
	}
	
	public boolean removeBranchTags(TSProject tsproject)
	{
		if (isBranchTagsLoaded() == false)
		{
			return false;
		}
		boolean result = this.branchTags.remove(tsproject);
		// Only outside state 1 is the removal recorded and the child's owner cleared.
		// setOwner(null) then calls back here, and that call returns false because the child is
		// already gone.
		if (result && getUIDataState() != 1)
		{
			this.dissociationBranchTags.add(tsproject);
			tsproject.setOwner(null);
			modified();
		}
		return result;
	}
	

}
