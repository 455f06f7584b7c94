/*
 * Plain entity bean for a model element keyed by an int Id, carrying text identifiers, a type, a
 * revision number and an owning organization id. The PROP_ constants name its properties for
 * criteria and query code.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class ScModelElement {
	/**
	 * Runs after the field initializer, so orgId ends up as the configured default organization
	 * rather than 1.
	 */
	public ScModelElement() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	/**
	 * Private, so code outside this class cannot change the id.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private String vpId;
	
	public void setVpId(String value) {
		this.vpId = value;
	}
	
	public String getVpId() {
		return vpId;
	}
	
	private String name;
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	private String modelType;
	
	public void setModelType(String value) {
		this.modelType = value;
	}
	
	public String getModelType() {
		return modelType;
	}
	
	private int vppRevision;
	
	public void setVppRevision(int value) {
		this.vppRevision = value;
	}
	
	public int getVppRevision() {
		return vppRevision;
	}
	
	private int orgId = 1;
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	
	
	@Override
	public String toString() {
		// The string form is just the id in decimal, so id 42 gives "42".
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_NAME = "name";
	public static final String PROP_MODEL_TYPE = "modelType";
	public static final String PROP_VPP_REVISION = "vppRevision";
	public static final String PROP_ORG_ID = "orgId";
	
	
}
