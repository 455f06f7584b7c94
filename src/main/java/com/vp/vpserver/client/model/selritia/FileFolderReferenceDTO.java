package com.vp.vpserver.client.model.selritia;

/**
 * Abstract shared base for file and folder references. It holds the path and file id.
 */
public abstract class FileFolderReferenceDTO extends ReferenceDTO {

	private String _path;
	private String _twFileId;
	
	public FileFolderReferenceDTO() {
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this._path = path;
	}

	/**
	 * @return the twFileId
	 */
	public String getTwFileId() {
		return _twFileId;
	}

	/**
	 * @param twFileId the twFileId to set
	 */
	public void setTwFileId(String twFileId) {
		this._twFileId = twFileId;
	}
	
	
}
