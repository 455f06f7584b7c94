/*
 * Holds one stored layer reference: a numeric Id, the owning organization and a layerId string,
 * plus property-name constants for queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TWPublishDiagramLayer {
	public TWPublishDiagramLayer() {
		// The field initializer sets orgId to 1 first; this call then replaces it with
		// InstanceConfig's default organization.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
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
	
	private String layerId;
	
	public void setLayerId(String value) {
		this.layerId = value;
	}
	
	public String getLayerId() {
		return layerId;
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_LAYER_ID = "layerId";
			
	@Override
	public String toString() {
		// Prints only the id, for example "0" on an instance not yet given one.
		return String.valueOf(getId());
	}
}
