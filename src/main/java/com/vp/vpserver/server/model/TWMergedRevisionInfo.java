/*
 * Represents a persistent record of merge revision data that links a TWProject and a target
 * tWBranch with a source fromTwBranch, and holds a revision string, a last merged revision number,
 * a type and an organization id. The constructor overwrites the field's initial 1 with the default
 * organization id. The setters for tWBranch and tWProject keep the owners' tWMergedRevisionInfo
 * collections in step. The association fields are written directly by the setORM_ setters,
 * setFromTwBranch or this_setOwner, and _ormAdapter routes setOwner calls to this_setOwner.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWMergedRevisionInfo {
	public TWMergedRevisionInfo() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// keys identify which association the owner is set for
	final void this_setOwner(Object owner, int key) {
		if (key == 662950380) {
			this.tWBranch = (TWBranch) owner;
		}
		else if (key == -1370413041) {
			this.tWProject = (TWProject) owner;
		}
		else if (key == -297856938) {
			this.fromTwBranch = (TWBranch) owner;
		}
	}
	
	
	/**
	 * Adapter instance created for each entity; its only override forwards to this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) { this_setOwner(owner, key); }
	};
	
	
	/**
	 * ID
	 */
	private int Id;
	
	/**
	 * From TW Branch 
	 */
	private com.vp.vpserver.server.model.TWBranch fromTwBranch;
	
	/**
	 * TW Project 
	 */
	private com.vp.vpserver.server.model.TWProject tWProject;
	
	/**
	 * TW Branch 
	 */
	private com.vp.vpserver.server.model.TWBranch tWBranch;
	
	/**
	 * Revision  
	 */
	private String Revision;
	
	/**
	 * Last Merged Revision 
	 */
	private int LastMergedRevision;
	
	/**
	 * Type 
	 * هنا يتم تحديد نوع الفرع رئيسى أو فرعى
	 */
	private int Type;
	
	/**
	 * Organization ID
	 */
	private int orgId = 1;
	
	public final static int TYPE_TRUNK = 1;
	public final static int TYPE_BRANCH = 2;
	
	/**
	 * Property name strings; they match the names that TWMergedRevisionInfoCriteria uses for the
	 * same properties, so a rename must change both.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_FROM_TW_BRANCH = "fromTwBranch";
	public static final String PROP_T_WPROJECT = "tWProject";
	public static final String PROP_T_WBRANCH = "tWBranch";
	public static final String PROP_REVISION = "Revision";
	public static final String PROP_LAST_MERGED_REVISION = "LastMergedRevision";
	public static final String PROP_TYPE = "Type";
	public static final String PROP_ORG_ID = "orgId";

	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setRevision(String value) {
		this.Revision = value;
	}
	
	public String getRevision() {
		return Revision;
	}
	
	public void setLastMergedRevision(int value) {
		this.LastMergedRevision = value;
	}
	
	public int getLastMergedRevision() {
		return LastMergedRevision;
	}
	
	public void setType(int value) {
		this.Type = value;
	}
	
	public int getType() {
		return Type;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Removes this record from the old branch's collection before adding it to the new one, so it
	 * is not listed under both. The tWBranch field itself is written only by setORM_tWBranch and
	 * this_setOwner.
	 */
	public void settWBranch(TWBranch value) {
		if (this.tWBranch != null) {
			this.tWBranch.tWMergedRevisionInfo.remove(this);
		}
		if (value != null) {
			value.tWMergedRevisionInfo.add(this);
		}
	}
	
	public TWBranch gettWBranch() {
		return tWBranch;
	}
	
	/**
	 * Plain assignment that leaves both branches' collections untouched.
	 */
	public void setORM_tWBranch(TWBranch value) {
		this.tWBranch = value;
	}
	
	private TWBranch getORM_tWBranch() {
		return tWBranch;
	}
	
	/**
	 * Same collection bookkeeping as settWBranch, applied to the project's tWMergedRevisionInfo
	 * collection.
	 */
	public void settWProject(TWProject value) {
		if (this.tWProject != null) {
			this.tWProject.tWMergedRevisionInfo.remove(this);
		}
		if (value != null) {
			value.tWMergedRevisionInfo.add(this);
		}
	}
	
	public TWProject gettWProject() {
		return tWProject;
	}
	
	public void setORM_tWProject(TWProject value) {
		this.tWProject = value;
	}
	
	private TWProject getORM_tWProject() {
		return tWProject;
	}
	
	/**
	 * Unlike the other two associations, this setter updates no owner collection.
	 */
	public void setFromTwBranch(TWBranch value) {
		this.fromTwBranch = value;
	}
	
	public TWBranch getFromTwBranch() {
		return fromTwBranch;
	}
	
	
	/**
	 * An instance whose Id was never assigned prints "0", since that is the int default.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
