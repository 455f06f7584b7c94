package com.vp.vpserver.client.model.selritia;

public class FileReferenceDTO extends FileFolderReferenceDTO {

	/**
	 * The MIME type is held as an int code, not a string. It defaults to 0.
	 */
	private int _mimeType;
	/**
	 * Boxed Integer, so null means no revision given.
	 */
	private Integer _twFileRevision;
	private String _serverPath;
	
	public FileReferenceDTO() {
	}

	/**
	 * @return the mimeType
	 */
	public int getMimeType() {
		return _mimeType;
	}

	/**
	 * @param mimeType the mimeType to set
	 */
	public void setMimeType(int mimeType) {
		this._mimeType = mimeType;
	}

	/**
	 * @return the twFileRevision
	 */
	public Integer getTwFileRevision() {
		return _twFileRevision;
	}

	/**
	 * @param twFileRevision the twFileRevision to set
	 */
	public void setTwFileRevision(Integer twFileRevision) {
		this._twFileRevision = twFileRevision;
	}

	/**
	 * @return the serverPath
	 */
	public String getServerPath() {
		return _serverPath;
	}

	/**
	 * @param serverPath the serverPath to set
	 */
	public void setServerPath(String serverPath) {
		this._serverPath = serverPath;
	}
	
	
}
