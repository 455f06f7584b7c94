/*
 * Holds a project folder entity: an id, an organization id, a name, a parent folder and a set of
 * sub-folders. The ORM layer reaches the private ORM_ accessors, and the subFolders collection
 * calls back through the anonymous adapter. Those callbacks use keys, matched by the switches
 * below, to fetch the backing set and to assign a folder's parent.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWProjectFolder {
	/**
	 * Every new folder starts in the instance's default organization.
	 */
	public TWProjectFolder() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;
	/**
	 * Forwards the collection's getSet and setOwner calls to this_getSet and this_setOwner, so the
	 * keyed switches below decide which set and which field are touched.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}

		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	private int orgId;

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	private String Name;

	public void setName(String value) {
		this.Name = value;
	}

	public String getName() {
		return Name;
	}

	private TWProjectFolder parent;

	/**
	 * Only updates the sub-folder collections of the current and new parent; passing null just
	 * removes this folder from the current parent's collection. The parent field itself is
	 * assigned only by setORM_Parent, or by this_setOwner with key 255002149.
	 */
	public void setParent(TWProjectFolder value) {
		if (parent != null) parent.subFolders.remove(this);
		if (value != null) value.subFolders.add(this);
	}

	public TWProjectFolder getParent() {
		return parent;
	}

	public void setORM_Parent(TWProjectFolder value) {
		this.parent = value;
	}

	private TWProjectFolder getORM_Parent() {
		return parent;
	}

	private Set ORM_subFolders = new HashSet<>();

	private void setORM_SubFolders(Set value){
		this.ORM_subFolders = value;
	}

	private Set getORM_SubFolders(){
		return ORM_subFolders;
	}

	/**
	 * Any key other than the sub-folder key returns null.
	 */
	final Set this_getSet(int key){
		switch (key)	{
			case 570264416:
				return ORM_subFolders;
		}
		return null;
	}

	/**
	 * Any key other than the parent key leaves the folder unchanged.
	 */
	final void this_setOwner(Object owner, int key){
		switch (key){
			case 255002149:
				this.parent = (TWProjectFolder) owner;
				break;
		}
	}

	// 570264416 is the key of the sub-folder set, 255002149 the key of the parent link
	public final TWProjectFolderSetCollection subFolders = new TWProjectFolderSetCollection(this, _ormAdapter, 570264416, 255002149, 1);

	public static final String PROP_ID = "Id";
	public static final String PROP_PARENT = "parent";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "Name";
	public static final String PROP_SUB_FOLDERS = "ORM_SubFolders";


	/**
	 * Returns the id as text, for example "0" while Id still holds its default value.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
