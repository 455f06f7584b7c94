/*
 * Persistent group of stakeholders that belongs to a TWProject and carries a name, a groupId and
 * an organization id defaulted from InstanceConfig. Members live in the private set
 * ORM_stakeholders, which the public stakeholders collection reaches through _ormAdapter.
 * this_getSet returns that set for the collection's key, and this_setOwner assigns project when
 * called with its own key. setProject moves this group between projects' stakeholderGroups
 * collections without assigning the field.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWStakeholderGroup {
	public TWStakeholderGroup() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	public void setProject(TWProject project) {
		if(this.project != null) {
			this.project.stakeholderGroups.remove(this);
		}
		if(project != null) {
			project.stakeholderGroups.add(this);
		}
	}
			
	public TWProject getProject() {
		return project;
	}
	
	public void setORM_Project(TWProject project) {
		this.project = project;
	}
	
	private TWProject getORM_Project() {
		return project;
	}
	
	private int Id;

	private TWProject project;

	private int orgId = 1;

	private String name;

	private int groupId;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	private Set ORM_stakeholders = new HashSet();

	private void setORM_Stakeholders(Set value) {
		this.ORM_stakeholders = value;
	}

	private Set getORM_Stakeholders() {
		return ORM_stakeholders;
	}

	/**
	 * Must stay declared above stakeholders, because initializers run in textual order and moving
	 * this below would pass null to the collection constructor.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
	
		public Set getSet(int key) {
			return this_getSet(key);
		}
	
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	
	};

	/**
	 * The second key, 427242005, is the value TWStakeholder.this_setOwner tests before assigning
	 * its stakeholderGroup field. The first key is the one this_getSet answers.
	 */
	public final TWStakeholderSetCollection stakeholders = new TWStakeholderSetCollection(this, _ormAdapter, -983546416, 427242005, 1);

	// Returns the backing set of the collection identified by key
	final Set this_getSet(int key) {
		switch(key) {
			case -983546416:
				return ORM_stakeholders;
			default:
				// Any other key gets null, since this class backs only one collection.
				return null;
		}
		
	}

	// Called by the owning collections to set the association identified by key
	final void this_setOwner(Object owner, int key) {
		if(key == -1881731338) {
			this.project = (TWProject)owner;
		}
	}

	public static final String PROP_ID = "Id";

	public static final String PROP_PROJECT = "project";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_NAME = "name";

	public static final String PROP_GROUP_ID = "groupId";

	/**
	 * Names the private ORM_Stakeholders accessor pair, not the public stakeholders field.
	 */
	public static final String PROP_STAKEHOLDERS = "ORM_Stakeholders";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
