/*
 * Persistent bean for one login session: id, session id string, user id, login time and owning
 * organization. New instances take their organization from InstanceConfig at construction, and the
 * PROP_ constants give property names for building queries.
 */
package com.vp.vpserver.server.model;

import java.sql.Timestamp;

import app.org.InstanceConfig;

public class VPServerSession {
	
	/**
	 * Has no public setter; only the private setID writes it.
	 */
	private int ID;
	private String SessionId;
	private int UserId;
	private Timestamp LoginTime;
	private int orgId = 1;
	
	/**
	 * Replaces the field default of 1 with the current default organization id at construction
	 * time.
	 */
	public VPServerSession() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	public final static String PROP_ID = "ID";
	public final static String PROP_SESSION_ID = "SessionId";
	public final static String PROP_USER_ID = "UserId";
	public final static String PROP_LOGIN_TIME = "LoginTime";
	public final static String PROP_ORG_ID = "orgId";
	/**
	 * @see #ID
	 */
	private void setID(int ID) {
		this.ID = ID;
	}
	/**
	 * @see #ID
	 */
	public int getID() {
		return ID;
	}
	/**
	 * @see #ID
	 */
	public int getORMID() {
		return getID();
	}
	/**
	 * @see #SessionId
	 */
	public void setSessionId(String SessionId) {
		this.SessionId = SessionId;
	}
	/**
	 * @see #SessionId
	 */
	public String getSessionId() {
		return SessionId;
	}
	/**
	 * @see #UserId
	 */
	public void setUserId(int UserId) {
		this.UserId = UserId;
	}
	/**
	 * @see #UserId
	 */
	public int getUserId() {
		return UserId;
	}
	/**
	 * @see #LoginTime
	 */
	public void setLoginTime(Timestamp LoginTime) {
		this.LoginTime = LoginTime;
	}
	/**
	 * @see #LoginTime
	 */
	public Timestamp getLoginTime() {
		return LoginTime;
	}
	/**
	 * @see #orgId
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	/**
	 * @see #orgId
	 */
	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Returns only the id as text, e.g. "42".
	 */
	public String toString() {
		return String.valueOf(getID());
	}
}
