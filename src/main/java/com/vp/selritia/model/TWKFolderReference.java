/*
 * Folder reference that forms a tree: children holds file references or nested folders, and each
 * nested folder can hold children of its own.
 */
package com.vp.selritia.model;

public class TWKFolderReference extends TWKFileFolderReference {

	/**
	 * Declares its own twFileId and path, separate from the TWKFileReference fields of the same
	 * names.
	 */
	private String twFileId;
	private String path;
	private TWKFileFolderReference[] children;

	public void setTwFileId(String twFileId) {
		this.twFileId = twFileId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setChildren(TWKFileFolderReference[] children) {
		this.children = children;
	}
}
