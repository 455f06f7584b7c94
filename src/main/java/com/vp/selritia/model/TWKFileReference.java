/*
 * Reference to a stored file with its file id, path, server path, an int mimeType and an optional
 * revision.
 */
package com.vp.selritia.model;

public class TWKFileReference extends TWKFileFolderReference {

	private String twFileId;
	private String path;
	/**
	 * A boxed Integer, so it stays null when no revision is set, whereas mimeType reads 0.
	 */
	private Integer twFileRevision;
	private int mimeType;
	private String serverPath;

	public void setTwFileId(String twFileId) {
		this.twFileId = twFileId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTwFileRevision(Integer twFileRevision) {
		this.twFileRevision = twFileRevision;
	}

	public void setMimeType(int mimeType) {
		this.mimeType = mimeType;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}
}
