/*
 * Plain persistent entity pairing an access code with a serial number, tagged with the
 * organization it belongs to.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class FLAccessCode {
	/**
	 * Field initializers run before this body, so orgId starts at 1 and is then replaced by the
	 * configured default organization.
	 */
	public FLAccessCode() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	private int Id;
	
	private String AccessCode;
	
	private String SerialNo;
	
	private int orgId = 1;
	
	/**
	 * The PROP_ names equal the property strings used by FLAccessCodeCriteria.
	 */
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ACCESS_CODE = "AccessCode";
	
	public static final String PROP_SERIAL_NO = "SerialNo";
	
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
	
	public void setAccessCode(String value) {
		this.AccessCode = value;
	}
	
	public String getAccessCode() {
		return AccessCode;
	}
	
	public void setSerialNo(String value) {
		this.SerialNo = value;
	}
	
	public String getSerialNo() {
		return SerialNo;
	}
	
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	@Override
	public String toString() {
		// An object whose id was never set prints "0".
		return String.valueOf(getId());
	}
}
