/*
 * Stored record of a process action result for the default organization. It holds an action type,
 * data text, an eaIdType and eaId pair, and a link to its owning TWProjectRevision. The ORM layer
 * sets the owning revision through the adapter field, which calls setORMOwner, while setRevision
 * updates the revisions' actionResults collections.
 */
package com.vp.vpserver.server.model;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWProcessActionResult {
	
	/**
	 * Replaces the field's initial value of 1 with the configured default organization id, so a
	 * new record matches the organization filter that the queries apply.
	 */
	public TWProcessActionResult() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Only the relation id tested here assigns the owner as the revision; any other id is ignored.
	 */
	final void setORMOwner(Object owner, int relationID) {
		if (relationID == -1470619237) {
			revision = (TWProjectRevision) owner;
		}
	}
	
	ORMAdapter _ormAdapter = new TWProcessActionResultOwnerAdapter(this);

	private int Id;
	
	private TWProjectRevision revision;
	
	private int orgId = 1;
	
	private String actionType;
	
	private String data;
	
	private String eaIdType;
	
	private String eaId;
	
	public static final String PROP_ID = "Id";
	public static final String PROP_REVISION = "revision";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_ACTION_TYPE = "actionType";
	public static final String PROP_DATA = "data";
	public static final String PROP_EA_ID_TYPE = "eaIdType";
	public static final String PROP_EA_ID = "eaId";
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setActionType(String value) {
		this.actionType = value;
	}
	
	public String getActionType() {
		return actionType;
	}
	
	public void setData(String value) {
		this.data = value;
	}
	
	public String getData() {
		return data;
	}
	
	public void setEaIdType(String value) {
		this.eaIdType = value;
	}
	
	public String getEaIdType() {
		return eaIdType;
	}
	
	public void setEaId(String value) {
		this.eaId = value;
	}
	
	public String getEaId() {
		return eaId;
	}
	
	/**
	 * Moves this record from the old revision's actionResults to the new one's. This method does
	 * not assign the revision field itself; in this class, only setORMOwner and setORM_Revision do
	 * that.
	 */
	public void setRevision(TWProjectRevision revision) {
		if (this.revision != null) {
			this.revision.actionResults.remove(this);
		}
		if (revision != null) {
			revision.actionResults.add(this);
		}
	}
	
	public TWProjectRevision getRevision() {
		return revision;
	}
	
	public void setORM_Revision(TWProjectRevision value) {
		this.revision = value;
	}
	
	private TWProjectRevision getORM_Revision() {
		return revision;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
