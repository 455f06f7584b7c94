package com.vp.vpserver.server.jsp;

import java.io.Serializable;

/**
 * One right of a user, by its name (e.g. "Create user"), and whether the user holds it; sent to
 * the desktop client at login with the folders the user may commit to.
 */
public class UserRightInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final boolean enable;

	public UserRightInfo(String key, boolean enable) {
		this.key = key;
		this.enable = enable;
	}

	public String getKey() { return key; }
	public boolean isEnable() { return enable; }

	/** A folder the user may commit to, by its id. */
	public static class CommitRightInFolder implements Serializable {
		private static final long serialVersionUID = 1L;

		private final String folderId;

		public CommitRightInFolder(String folderId) {
			this.folderId = folderId;
		}

		public String getFolderId() { return folderId; }
	}
}
