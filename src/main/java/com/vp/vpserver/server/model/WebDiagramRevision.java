/*
 * A persistent record of one diagram revision: revision number, modification time, the updating
 * user and the owning WebDiagram. It is stamped with the default organization id when constructed.
 * The ORM updates the diagram link through the adapter's setOwner callback or setORM_Diagram.
 * setDiagram only moves this object between the diagrams' revisions collections.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagramRevision {
	public WebDiagramRevision () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	final void this_setOwner(Object owner, int key) {
		// Only the key that identifies the diagram association sets the owner; any other key is
		// ignored and leaves diagram unchanged.
		if (key == 1063558542) {
			this.diagram = (WebDiagram) owner;
		}
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	
	private int Id;
	private WebDiagram diagram;
	/**
	 * The field default is replaced in the constructor by InstanceConfig's default organization
	 * id, so 1 only holds if that call returns 1.
	 */
	private int orgId = 1;
	private int revision;
	private long modifiedAt;
	private int updateByUserInfoId;
	private String updateByUserEmail;
	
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
	
	public void setRevision(int value) {
		this.revision = value;
	}
		
	public int getRevision() {
		return revision;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
		
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	public void setUpdateByUserInfoId(int value) {
		this.updateByUserInfoId = value;
	}
		
	public int getUpdateByUserInfoId() {
		return updateByUserInfoId;
	}
	
	public void setUpdateByUserEmail(String value) {
		this.updateByUserEmail = value;
	}
		
	public String getUpdateByUserEmail() {
		return updateByUserEmail;
	}
	
	/**
	 * Does not assign the diagram field itself; it removes this revision from the old diagram's
	 * revisions and adds it to the new one. The field changes only through setORM_Diagram or
	 * this_setOwner.
	 */
	public void setDiagram(WebDiagram value) {
		if (this.diagram != null) {
			this.diagram.revisions.remove(this);
		}
		if (value != null) {
			value.revisions.add(this);
		}
	}
	
	public WebDiagram getDiagram() {
		return diagram;
	}
	
	/**
	 * Sets the link directly without touching either diagram's revisions collection.
	 */
	public void setORM_Diagram(WebDiagram value) {
		this.diagram = value;
	}
	
	private WebDiagram getORM_Diagram() {
		return diagram;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";
	public static final String PROP_DIAGRAM = "diagram";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_REVISION = "revision";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_UPDATE_BY_USER_INFO_ID = "updateByUserInfoId";
	public static final String PROP_UPDATE_BY_USER_EMAIL = "updateByUserEmail";
	
}
