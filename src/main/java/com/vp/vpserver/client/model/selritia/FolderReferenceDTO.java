package com.vp.vpserver.client.model.selritia;

/**
 * A folder reference whose children may be files or folders, which allows nesting.
 */
public class FolderReferenceDTO extends FileFolderReferenceDTO {

	/**
	 * Nothing here checks for cycles. Code that walks the tree recursively relies on the data
	 * being acyclic.
	 */
	private FileFolderReferenceDTO[] _children;
	
	public FolderReferenceDTO() {
	}

	/**
	 * @return the children
	 */
	public FileFolderReferenceDTO[] getChildren() {
		return _children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(FileFolderReferenceDTO[] children) {
		this._children = children;
	}
	
	
}
