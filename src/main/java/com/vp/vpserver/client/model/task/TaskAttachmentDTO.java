/*
 * Holds one task attachment as a serializable value object with plain getters and setters and no
 * validation. Besides a name, size and upload time, it can carry a place inside a diagram: a
 * project id, a diagram id, a state id and a bounding box. It also carries a separate set of tw
 * identifiers with a status byte and a link flag.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class TaskAttachmentDTO implements Serializable {
	
	
	/**
	 * The five TW_FILE_STATUS codes are the intended values of _twFileStatus. A new instance
	 * starts with 0 there, which matches none of them, until setTwFileStatus is called.
	 */
	public static final byte TW_FILE_STATUS_FILE = 1;
	public static final byte TW_FILE_STATUS_FOLDER = 2;
	public static final byte TW_FILE_STATUS_DENIED = 3;
	public static final byte TW_FILE_STATUS_DELETED = 4;
	public static final byte TW_FILE_STATUS_NOT_FOUND = 5;
	
	private int _id;
	private String _name;
	private short _type;
	
	private boolean _deleted;
	
	private String _selritiaProjectId;
	private String _diagramId;
	private String _stateId;
	/**
	 * The four bound fields are Integer rather than int so each can be null when no box is set.
	 * Unboxing a null from getBoundX or the other bound getters into an int throws
	 * NullPointerException.
	 */
	private Integer _boundX;
	private Integer _boundY;
	private Integer _boundWidth;
	private Integer _boundHeight;
	
	/**
	 * Both _size and _uploadAt are primitive longs, so they read 0 when never set rather than
	 * null.
	 */
	private long _size;
	private long _uploadAt;
	
	
	/**
	 * These tw fields are independent of _twFileLink, and nothing here keeps them in step, so
	 * callers must set each one themselves.
	 */
	private String _twProjectId;
	private String _twFileId;
	private byte _twFileStatus;
	//if it's tw linked file, this property will be true
	private boolean _twFileLink;
	
	public int getId() {
		return _id;
	}
	public void setId(int id) {
		this._id = id;
	}
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		this._name = name;
	}
	public short getType() {
		return _type;
	}
	public void setType(short type) {
		this._type = type;
	}
	public boolean isDeleted() {
		return _deleted;
	}
	public void setDeleted(boolean deleted) {
		_deleted = deleted;
	}
	public String getSelritiaProjectId() {
		return _selritiaProjectId;
	}
	public void setSelritiaProjectId(String selritiaProjectId) {
		this._selritiaProjectId = selritiaProjectId;
	}
	public String getDiagramId() {
		return _diagramId;
	}
	public void setDiagramId(String diagramId) {
		this._diagramId = diagramId;
	}
	public String getStateId() {
		return _stateId;
	}
	public void setStateId(String stateId) {
		this._stateId = stateId;
	}
	public Integer getBoundX() {
		return _boundX;
	}
	public void setBoundX(Integer boundX) {
		this._boundX = boundX;
	}
	public Integer getBoundY() {
		return _boundY;
	}
	public void setBoundY(Integer boundY) {
		this._boundY = boundY;
	}
	public Integer getBoundWidth() {
		return _boundWidth;
	}
	public void setBoundWidth(Integer boundWidth) {
		this._boundWidth = boundWidth;
	}
	public Integer getBoundHeight() {
		return _boundHeight;
	}
	public void setBoundHeight(Integer boundHeight) {
		this._boundHeight = boundHeight;
	}
	public long getSize() {
		return _size;
	}
	public void setSize(long size) {
		this._size = size;
	}
	public long getUploadAt() {
		return _uploadAt;
	}
	public void setUploadAt(long uploadAt) {
		this._uploadAt = uploadAt;
	}
	public String getTwProjectId() {
		return _twProjectId;
	}
	public void setTwProjectId(String twProjectId) {
		this._twProjectId = twProjectId;
	}
	public String getTwFileId() {
		return _twFileId;
	}
	public void setTwFileId(String twFileId) {
		this._twFileId = twFileId;
	}
	public byte getTwFileStatus() {
		return _twFileStatus;
	}
	public void setTwFileStatus(byte twFileStatus) {
		this._twFileStatus = twFileStatus;
	}
	public boolean isTwFileLink() {
		return _twFileLink;
	}
	public void setTwFileLink(boolean twFileLink) {
		this._twFileLink = twFileLink;
	}

}
