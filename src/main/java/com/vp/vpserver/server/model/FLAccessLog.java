/*
 * Persistent record of one access event: when it happened, which kind of access (numbered by the
 * TYPE_ constants), from which IP, for which serial number and product, and for which
 * organization. The constructor gives each new instance the default organization's ID. The PROP_
 * constants give the property names as strings.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class FLAccessLog  {
	/**
	 * The field initializer first sets orgId to 1, then this body overwrites it. A new object
	 * therefore carries the default organization's ID unless setOrgId changes it later.
	 */
	public FLAccessLog() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int ID;

	private java.sql.Timestamp Time;

	/**
	 * The TYPE_ constants below give the values 1 to 5 for this field, but setAccessType stores
	 * any int without checking.
	 */
	private int AccessType;

	private java.lang.String Ip;

	private java.lang.String SerialNo;

	private java.lang.String ProductName;

	private int orgId = 1;

	public static final int TYPE_REQUEST = 1;

	public static final int TYPE_RELEASE = 2;

	public static final int TYPE_EXPORT = 3;

	public static final int TYPE_IMPORT = 4;

	public static final int TYPE_TERMINATE = 5;

	public static final String PROP_ID = "ID";

	public static final String PROP_TIME = "Time";

	public static final String PROP_ACCESS_TYPE = "AccessType";

	public static final String PROP_IP = "Ip";

	public static final String PROP_SERIAL_NO = "SerialNo";

	public static final String PROP_PRODUCT_NAME = "ProductName";

	public static final String PROP_ORG_ID = "orgId";

	/**
	 * Private, so code outside this class cannot change the ID.
	 */
	private void setID(int value) {
		this.ID = value;
	}

	public int getID() {
		return ID;
	}

	public int getORMID() {
		return getID();
	}

	public void setTime(java.sql.Timestamp value) {
		this.Time = value;
	}

	public java.sql.Timestamp getTime() {
		return Time;
	}

	public void setIp(java.lang.String value) {
		this.Ip = value;
	}

	public java.lang.String getIp() {
		return Ip;
	}

	public void setAccessType(int value) {
		this.AccessType = value;
	}

	public int getAccessType() {
		return AccessType;
	}

	public void setSerialNo(java.lang.String value) {
		this.SerialNo = value;
	}

	public java.lang.String getSerialNo() {
		return SerialNo;
	}

	public void setProductName(java.lang.String value) {
		this.ProductName = value;
	}

	public java.lang.String getProductName() {
		return ProductName;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * Shows only the ID, so an object whose ID has never been set prints as "0".
	 */
	public String toString() {
		return String.valueOf(getID());
	}

}
