/*
 * Persistent record of one revision of a tracked file, linked to a TWFileInfo, a TWProjectRevision
 * and an earlier parent revision, and holding the action, old name, checksum and size. The public
 * setters for tWFileInfo and tWProjectRevision keep both sides consistent by editing the owner's
 * set. The ORM_ setters and the _ormAdapter callback assign the field directly. New instances
 * start in the default organization.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWFileRevision {
	
	public TWFileRevision() {
		// Overrides the field's initial value of 1, so a new revision belongs to whatever
		// organization InstanceConfig reports as the default.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// the key tells which association the owner is set through
	final void this_setOwner(Object owner, int key) {
		if (key == -1554549812) {
			this.tWProjectRevision = (TWProjectRevision) owner;
		}
		else if (key == 931133842) {
			this.tWFileInfo = (TWFileInfo) owner;
		}
		else if (key == -340102324) {
			this.oldParent = (TWFileRevision) owner;
		}
	}
	
	/**
	 * Callback object the ORM collections use to set this revision's back-reference; it forwards
	 * to this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	private int Id;
	private TWFileInfo tWFileInfo;
	private TWProjectRevision tWProjectRevision;
	private int Revision;
	private String Action;
	private String OldName;
	private TWFileRevision oldParent;
	private String Checksum;
	private int orgId = 1;
	
	private long size = 0;
	
	public static final String PROP_ID = "Id";
	public static final String PROP_T_WFILE_INFO = "tWFileInfo";
	public static final String PROP_T_WPROJECT_REVISION = "tWProjectRevision";
	public static final String PROP_REVISION = "Revision";
	public static final String PROP_ACTION = "Action";
	public static final String PROP_OLD_NAME = "OldName";
	public static final String PROP_OLD_PARENT = "oldParent";
	public static final String PROP_CHECKSUM = "Checksum";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_SIZE = "size";
	
	/**
	 * Private, so other application classes cannot assign the identifier.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Returns the same value as getId, under the name the ORM layer uses.
	 */
	public int getORMID() {
		return getId();
	}
	
	public void setRevision(int value) {
		this.Revision = value;
	}
	
	public int getRevision() {
		return Revision;
	}
	
	public void setAction(String value) {
		this.Action = value;
	}
	
	public String getAction() {
		return Action;
	}
	
	public void setOldName(String value) {
		this.OldName = value;
	}
	
	public String getOldName() {
		return OldName;
	}
	
	public void setChecksum(String value) {
		this.Checksum = value;
	}
	
	public String getChecksum() {
		return Checksum;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public long getSize() {
		return size;
	}
	
	/**
	 * Moves this revision between owners' tWFileRevision sets without assigning the field itself;
	 * passing null only removes the revision from its current owner.
	 */
	public void settWProjectRevision(TWProjectRevision value) {
		if (tWProjectRevision != null) {
			tWProjectRevision.tWFileRevision.remove(this);
		}
		if (value != null) {
			value.tWFileRevision.add(this);
		}
	}
	
	public TWProjectRevision gettWProjectRevision() {
		return tWProjectRevision;
	}
	
	public void setORM_tWProjectRevision(TWProjectRevision value) {
		this.tWProjectRevision = value;
	}
	
	private TWProjectRevision getORM_tWProjectRevision() {
		return tWProjectRevision;
	}
	
	public void settWFileInfo(TWFileInfo value) {
		if (tWFileInfo != null) {
			tWFileInfo.tWFileRevision.remove(this);
		}
		if (value != null) {
			value.tWFileRevision.add(this);
		}
	}
	
	public TWFileInfo gettWFileInfo() {
		return tWFileInfo;
	}
	
	/**
	 * Assigns the field directly without updating any collection, for use when the owner's set is
	 * already being updated.
	 */
	public void setORM_tWFileInfo(TWFileInfo value) {
		this.tWFileInfo = value;
	}
	
	private TWFileInfo getORM_tWFileInfo() {
		return tWFileInfo;
	}
	
	/**
	 * Unlike the two associations above, oldParent is assigned directly without updating any
	 * collection.
	 */
	public void setOldParent(TWFileRevision value) {
		this.oldParent = value;
	}
	
	public TWFileRevision getOldParent() {
		return oldParent;
	}
	
	@Override
	public String toString() {
		// Prints only the identifier, for example "42" for id 42, and "0" while none has been
		// assigned.
		return String.valueOf(getId());
	}
}
