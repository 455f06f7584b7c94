package com.vp.vpserver.server.model;

import java.sql.Timestamp;

import app.org.InstanceConfig;

/**
 * This is an object class for storing checkout log entries.
 * 
 */
public class TWCheckoutLog {

	/**
	 * New logs start in the default organization from InstanceConfig, which replaces the field
	 * default of 1. The no-argument constructor is also the one the ORM uses when it loads rows,
	 * and the loaded column then overwrites this value.
	 */
	public TWCheckoutLog() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * ID
	 */
	private int ID;

	/**
	 * Version
	 */
	private int Version;

	/**
	 * Name
	 */
	private String Name;

	/**
	 * Date
	 */
	private Timestamp Date;

	/**
	 * This default of 1 applies only until the constructor body runs.
	 */
	private int orgId = 1;

	/**
	 * These names must match the mapped property names; criteria classes use the same strings.
	 */
	public static final String PROP_ID = "ID";
	public static final String PROP_VERSION = "Version";
	public static final String PROP_NAME = "Name";
	public static final String PROP_DATE = "Date";
	public static final String PROP_ORG_ID = "orgId";

	/**
	 * Setter method for property ID.
	 * 
	 * @param value
	 *            the new value for the property
	 */
	private void setID(int value) {
		ID = value;
	}

	/**
	 * Getter method for property ID.
	 * 
	 * @return the value of the property
	 */
	public int getID() {
		return ID;
	}

	/**
	 * Getter method for property ID.
	 * 
	 * @return the value of the property
	 */
	public int getORMID() {
		return getID();
	}

	/**
	 * Setter method for property Version.
	 * 
	 * @param value
	 *            the new value for the property
	 */
	public void setVersion(int value) {
		Version = value;
	}

	/**
	 * Getter method for property Version.
	 * 
	 * @return the value of the property
	 */
	public int getVersion() {
		return Version;
	}

	/**
	 * Setter method for property Name.
	 * 
	 * @param value
	 *            the new value for the property
	 */
	public void setName(String value) {
		Name = value;
	}

	/**
	 * Getter method for property Name.
	 * 
	 * @return the value of the property
	 */
	public String getName() {
		return Name;
	}

	/**
	 * Setter method for property Date.
	 * 
	 * @param value
	 *            the new value for the property
	 */
	public void setDate(java.sql.Timestamp value) {
		Date = value;
	}

	/**
	 * Getter method for property Date.
	 * 
	 * @return the value of the property
	 */
	public java.sql.Timestamp getDate() {
		return Date;
	}

	/**
	 * Setter method for property orgId.
	 * 
	 * @param value
	 *            the new value for the property
	 */
	public void setOrgId(int value) {
		orgId = value;
	}

	/**
	 * Getter method for property orgId.
	 * 
	 * @return the value of the property
	 */
	public int getOrgId() {
		return orgId;
	}

	/**
	 * Shows only the ID, which is 0 for a log that has not been saved yet.
	 */
	public String toString() {
		return String.valueOf(getID());
	}

}
