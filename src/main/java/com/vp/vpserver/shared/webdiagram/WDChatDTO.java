/*
 * Holds a chat session's room id, user id, access token and device id, plus an array of available
 * users.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDChatDTO implements java.io.Serializable {
	private String roomId;
	private String userId;
	/**
	 * The access token is a plain String field and is serialized with the rest of the object.
	 */
	private String accessToken;
	private String deviceId;
	/**
	 * The availableUsers array is stored and returned by reference and may be null.
	 */
	private WDMatrixUserDTO[] availableUsers;

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public WDMatrixUserDTO[] getAvailableUsers() {
		return availableUsers;
	}

	public void setAvailableUsers(WDMatrixUserDTO[] availableUsers) {
		this.availableUsers = availableUsers;
	}
}
