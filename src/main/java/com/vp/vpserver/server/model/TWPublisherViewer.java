/*
 * Holds one publisher-viewer record: an invite code, the time the invite was accepted, an
 * organization id, links to a user, a project and a branch, and two sets of shared models and
 * diagrams. The ORM reaches the private sets and owner fields through the adapter, which calls
 * this_getSet and this_setOwner with integer keys. The public sharedModels and sharedDiagrams
 * collections wrap those sets under the same keys.
 */
package com.vp.vpserver.server.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublisherViewer
{
	/**
	 * Field initializers run first and set orgId to 1; this call then replaces it with the
	 * configured default, so every new record starts in that organization.
	 */
	public TWPublisherViewer () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());	
	}
	
	/**
	 * Maps a collection key to its backing set; these keys are the same ones passed first to the
	 * sharedModels and sharedDiagrams collections below, and any other key gives null.
	 */
	final Set this_getSet(int key) {
		if (key == 1287430339) {
			return ORM_sharedModels;
		}
		if (key == 650620441) {
			return ORM_sharedDiagrams;
		}
		
		return null;
	}
	
	/**
	 * Checks each key independently and assigns only the matching owner field; an unknown key
	 * changes nothing, and an owner of the wrong type for its key throws ClassCastException from
	 * the cast.
	 */
	final void this_setOwner(Object owner, int key) {
		if(key == -427098785) {
			this.user = (VPUser)owner;
		}
		if(key == 2126110981) {
			this.project = (TWProject)owner;
		}
		if(key == 1329930806) {
			this.branch = (TWBranch)owner;
		}
	}
	
	/**
	 * Must stay declared above sharedModels and sharedDiagrams: field initializers run in textual
	 * order, so moving it below them would hand those collections a null adapter.
	 */
	ORMAdapter _ormAdapter = new TWPublisherViewerAdapter(this);
	
	/**
	 * ID
	 */
	private int ID;
	
	/**
	 * InviteCode
	 */
	private String InviteCode;
	
	/**
	 * AcceptInviteAt
	 */
	private java.util.Date AcceptInviteAt;
	
	/**
	 * orgId
	 */
	private int orgId = 1;
	
	/**
	 * ORM_SharedModels
	 */
	private Set ORM_sharedModels = new java.util.HashSet();
	
	/**
	 * ORM_SharedDiagrams
	 */
	private Set ORM_sharedDiagrams = new java.util.HashSet();
	
	private void setID(int value) {
		this.ID = value;
	}
	
	/**
	 * This is a getter for the ID
	 * @return ID
	 */
	public int getID() {
		return ID;
	}
	
	/**
	 * 
	 * This is getter for the ID 
	 * 
	 */
	public int getORMID() {
		return getID();
	}
	public void setInviteCode(String value) {
		this.InviteCode = value;
	}
	
	/**
	 * This is a getter for the InviteCode
	 * @return InviteCode
	 */
	public String getInviteCode() {
		return InviteCode;
	}
	
	public void setAcceptInviteAt(java.util.Date value) {
		this.AcceptInviteAt = value;
	}
	
	/**
	 * This is a getter for the AcceptInviteAt
	 * @return AcceptInviteAt
	 */
	public java.util.Date getAcceptInviteAt() {
		return AcceptInviteAt;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	/**
	 * This is a getter for the OrgId
	 * @return OrgId
	 */
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Only moves this record between users' publisherViewers collections and never writes
	 * this.user itself; the field changes through setORM_User or this_setOwner. A null value just
	 * removes the record from the current user's collection.
	 */
	public void setUser(VPUser value) {
		if (this.user != null) {
			this.user.publisherViewers.remove(this);
		}
		if (value != null) {
			value.publisherViewers.add(this);
		}
	}
	
	public VPUser getUser() {
		return user;
	}
	
	public void setORM_User(VPUser value) {
		this.user = value;
	}
	
	private VPUser getORM_User() {
		return user;
	}
	
	/**
	 * user
	 */
	private VPUser user;
	
	/**
	 * Same pattern as setUser, applied to the project's publisherViewers; the project field itself
	 * is not assigned here.
	 */
	public void setProject(TWProject value) {
		if (this.project != null) {
			this.project.publisherViewers.remove(this);
		}
		if (value != null) {
			value.publisherViewers.add(this);
		}
	}
	
	public TWProject getProject() {
		return project;
	}
	
	public void setORM_Project(TWProject value) {
		this.project = value;
	}
	
	private TWProject getORM_Project() {
		return project;
	}
	
	/**
	 * project
	 */
	private TWProject project;
	
	/**
	 * Same pattern as setUser, applied to the branch's publisherViewers; the branch field itself
	 * is not assigned here.
	 */
	public void setBranch(TWBranch value) {
		if (this.branch != null) {
			this.branch.publisherViewers.remove(this);
		}
		if (value != null) {
			value.publisherViewers.add(this);
		}
	}
	
	public TWBranch getBranch() {
		return branch;
	}
	
	public void setORM_Branch(TWBranch value) {
		this.branch = value;
	}
	
	private TWBranch getORM_Branch() {
		return branch;
	}
	
	/**
	 * branch
	 */
	private TWBranch branch;
	/**
	 * The property name ORM_SharedModels, used by PROP_SHARED_MODELS and the criteria paths,
	 * follows this private accessor pair rather than the field's spelling.
	 */
	private void setORM_SharedModels(Set value) {
		this.ORM_sharedModels = value;
	}
	
	private Set getORM_SharedModels() {
		return ORM_sharedModels;
	}
	
	public final TWPublishSharedModelSetCollection sharedModels = new TWPublishSharedModelSetCollection(this, _ormAdapter, 1287430339, 883646727, 1);
	
	private void setORM_SharedDiagrams(Set value) {
		this.ORM_sharedDiagrams = value;
	}
	
	private Set getORM_SharedDiagrams() {
		return ORM_sharedDiagrams;
	}
	
	public final TWPublishSharedDiagramSetCollection sharedDiagrams = new TWPublishSharedDiagramSetCollection(this, _ormAdapter, 650620441, -2078166435, 1);
	
	/**
	 * Constants for property names
	 */
	public static final String PROP_ID = "ID";
	public static final String PROP_BRANCH = "branch";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_USER = "user";
	public static final String PROP_INVITE_CODE = "InviteCode";
	public static final String PROP_ACCEPT_INVITE_AT = "AcceptInviteAt";
	public static final String PROP_ORG_ID = "orgId";
	
	/**
	 * These two values name the ORM collection properties, not the public fields sharedModels and
	 * sharedDiagrams.
	 */
	public static final String PROP_SHARED_MODELS = "ORM_SharedModels";
	public static final String PROP_SHARED_DIAGRAMS = "ORM_SharedDiagrams";
	
	
	/**
	 * Returns only the ID as text, e.g. "42" for ID 42; a record whose ID was never set shows "0".
	 */
	@Override
	public String toString() {
		return String.valueOf(getID());
	}
	
}
