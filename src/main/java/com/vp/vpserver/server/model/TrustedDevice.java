/*
 * Holds one trusted-device record as a plain bean of private fields with accessors, tagged with an
 * organization id and a user info id. The constructor stamps the default organization from
 * InstanceConfig. The PROP_ constants name each property as a string for use in queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class TrustedDevice {
	/**
	 * Field initializers run before this body, so orgId is first 1 and is then replaced by the
	 * configured default organization.
	 */
	public TrustedDevice() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	private int orgId = 1;
	
	private String OTP;
	
	private long createdAt;
	
	private String trustedToken;
	
	private String IP;
	
	private long lastLoginAt;
	
	private String deviceInfo;
	
	private int VPUserInfoID;
	
	/**
	 * Each constant is spelled exactly like its field, capitals included, so a renamed field needs
	 * its constant changed too.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_OTP = "OTP";
	public static final String PROP_CREATED_AT = "createdAt";
	public static final String PROP_TRUSTED_TOKEN = "trustedToken";
	public static final String PROP_IP = "IP";
	public static final String PROP_LAST_LOGIN_AT = "lastLoginAt";
	public static final String PROP_DEVICE_INFO = "deviceInfo";
	public static final String PROP_VPUSER_INFO_ID = "VPUserInfoID";
	
	/**
	 * The setter is private, so no other class can assign the id; getORMID returns the same value.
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
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setOTP(String value) {
		this.OTP = value;
	}
	
	public String getOTP() {
		return OTP;
	}
	
	public void setCreatedAt(long value) {
		this.createdAt = value;
	}
	
	public long getCreatedAt() {
		return createdAt;
	}
	
	public void setTrustedToken(String value) {
		this.trustedToken = value;
	}
	
	public String getTrustedToken() {
		return trustedToken;
	}
	
	public void setIP(String value) {
		this.IP = value;
	}
	
	public String getIP() {
		return IP;
	}
	
	public void setLastLoginAt(long value) {
		this.lastLoginAt = value;
	}
	
	public long getLastLoginAt() {
		return lastLoginAt;
	}
	
	public void setDeviceInfo(String value) {
		this.deviceInfo = value;
	}
	
	public String getDeviceInfo() {
		return deviceInfo;
	}
	
	public void setVPUserInfoID(int value) {
		this.VPUserInfoID = value;
	}
	
	public int getVPUserInfoID() {
		return VPUserInfoID;
	}
	
	/**
	 * Yields only the id, for example "42" for id 42, or "0" while the id is unassigned.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
