package com.vp.vpserver.server.jsp;

import java.io.Serializable;

/**
 * What the web session keeps of the server login behind it: the login session's id, the user, the
 * user's role and rights, and whether the login went over a secure connection.
 */
public class ClientSessionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String sessionId;
	private UserRightInfo[] userRightInfo;
	private boolean active;
	private String userId;
	private String userName;

	public ClientSessionInfo(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() { return sessionId; }
	public UserRightInfo[] getUserRightInfo() { return userRightInfo; }
	public void setUserRightInfo(UserRightInfo[] userRightInfo) { this.userRightInfo = userRightInfo; }
	public void setActive(boolean active) { this.active = active; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
