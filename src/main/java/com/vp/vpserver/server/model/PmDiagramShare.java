/*
 * Persistent record of a share of a TWPublishDiagram, holding a share code, the id of the user who
 * shared it and an organization id that the constructor sets to the default organization. The
 * diagram link can be changed in three ways. setDiagram moves this share between diagrams' shares
 * collections, the ORM adapter's setOwner callback with the association key writes the field, and
 * setORM_Diagram writes the field directly.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class PmDiagramShare {
	public PmDiagramShare() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Only the one association key is handled; any other key leaves the diagram field untouched.
	 */
	final void this_setOwner(Object owner, int key) {
		// key of the diagram association
		if(key == -115010531)
			this.diagram = (TWPublishDiagram) owner;
	}
	
	/**
	 * Adapter that routes owner notifications into this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	private int id;
	
	private TWPublishDiagram diagram;
	
	private int orgId;
	
	private int sharedBy;
	
	private String shareCode;
	
	public static final String PROP_ID = "id";
	
	public static final String PROP_DIAGRAM = "diagram";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_SHARED_BY = "sharedBy";
	
	public static final String PROP_SHARE_CODE = "shareCode";
	
	/**
	 * Private, so the id cannot be changed through the public API.
	 */
	private void setId(int value) {
		this.id = value;
	}
	
	public int getId() {
		return id;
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
	
	public void setSharedBy(int value) {
		this.sharedBy = value;
	}
	
	public int getSharedBy() {
		return sharedBy;
	}
	
	public void setShareCode(String value) {
		this.shareCode = value;
	}
	
	public String getShareCode() {
		return shareCode;
	}
	
	/**
	 * This method never writes the diagram field itself. It only removes this share from the old
	 * diagram's shares and adds it to the new one's, and the field changes only through
	 * this_setOwner or setORM_Diagram.
	 */
	public void setDiagram(TWPublishDiagram value) {
		if (diagram != null) {
			diagram.shares.remove(this);
		}
		if (value != null) {
			value.shares.add(this);
		}
	}
	
	public TWPublishDiagram getDiagram() {
		return diagram;
	}
	
	/**
	 * Sets the field directly without touching either diagram's shares collection.
	 */
	public void setORM_Diagram(TWPublishDiagram value) {
		this.diagram = value;
	}
	
	private TWPublishDiagram getORM_Diagram() {
		return diagram;
	}
	
	/**
	 * Prints only the id, for example "42".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
}
