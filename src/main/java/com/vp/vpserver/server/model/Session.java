/*
 * A persisted record of one session: a numeric ID, a session id string, the user's id and type,
 * and the last access time as a long, with property-name constants for queries.
 */
package com.vp.vpserver.server.model;

public class Session {

	/**
	 * TYPE_ACCOUNT and TYPE_ANNOTATOR are the values declared for UserType, though setUserType
	 * accepts any int.
	 */
	public static final int TYPE_ACCOUNT = 1;
	
	public static final int TYPE_ANNOTATOR = 2;
	
	private int ID;
	
	private String SessionId;
	
	private int UserId;
	
	private int UserType;
	
	private long lastAccessAt;
	
	/**
	 * Private, so no other class can change the ID through this setter.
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
	
	public void setSessionId(String value) {
		this.SessionId = value;
	}
	
	public String getSessionId() {
		return SessionId;
	}
	
	public void setUserId(int value) {
		this.UserId = value;
	}
	
	public int getUserId() {
		return UserId;
	}
	
	public void setUserType(int value) {
		this.UserType = value;
	}
	
	public int getUserType() {
		return UserType;
	}
	
	public void setLastAccessAt(long value) {
		this.lastAccessAt = value;
	}
	
	public long getLastAccessAt() {
		return lastAccessAt;
	}
	
	public String toString() {
		return String.valueOf(getID());
	}
	
	public static final String PROP_ID = "ID";
	public static final String PROP_SESSION_ID = "SessionId";
	public static final String PROP_USER_ID = "UserId";
	public static final String PROP_USER_TYPE = "UserType";
	public static final String PROP_LAST_ACCESS_AT = "lastAccessAt";
}
