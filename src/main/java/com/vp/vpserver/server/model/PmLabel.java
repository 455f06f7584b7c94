/*
 * Persistent label record holding an id, an owning organization id, a label number, a name and a
 * color. Its PROP_ constants give the property names used in criteria and query text.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmLabel {
	public PmLabel() {
		// Field initializers run first, so orgId briefly holds 1 and is then replaced by the
		// default organization id for every new label.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int id;
	
	/**
	 * Private, so only this class can assign the id. Until it is assigned, getId returns 0 and
	 * toString returns "0".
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
	
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	private int labelId;
	
	public void setLabelId(int value) {
		this.labelId = value;
	}
	
	public int getLabelId() {
		return labelId;
	}
	
	private String name;
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	private String color;
	
	public void setColor(String value) {
		this.color = value;
	}
	
	public String getColor() {
		return color;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "id";
	public static final String PROP_ORG_ID = "orgId";	
	public static final String PROP_LABEL_ID = "labelId";
	public static final String PROP_NAME = "name";
	public static final String PROP_COLOR = "color";
}
