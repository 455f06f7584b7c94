package com.vp.vpserver.client.model.selritia;

import java.io.Serializable;

/**
 * Light listing form of a diagram. It carries both the int _id and the string _twId.
 */
public class DiagramSummaryDTO implements Serializable {

	private int _id;
	
	private String _twId;
	private String _wireframeStateId;
	
	private String _name;
	private String _projectTwId;
	
	private String _type;
	private String _thumbnailPath;
	
	/**
	 * Boxed Long, so null means never modified, as distinct from 0. Callers must null-check before
	 * unboxing.
	 */
	private Long _lastModified;
	private String _lastModifiedByUserName;
	
	/**
	 * Boxed Long: null when there has been no visit. Unboxing null throws a NullPointerException.
	 */
	private Long _lastVisited;
	
	/**
	 * Primitive long, so when unset it reads as 0, not null.
	 */
	private long _sharedOn;
	/**
	 * An int user id. It defaults to 0 when unset.
	 */
	private int _sharedBy;
	
	/**
	 * A count that defaults to 0. No setter stops a negative value.
	 */
	private int _commentsMadeByUser;

	public DiagramSummaryDTO() {
		
	}
	
	/**
	 * @return the id
	 */
	public int getId() {
		return _id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this._id = id;
	}

	/**
	 * @return the twId
	 */
	public String getTwId() {
		return _twId;
	}

	/**
	 * @param twId the twId to set
	 */
	public void setTwId(String twId) {
		this._twId = twId;
	}

	/**
	 * @return the wireframeStateId
	 */
	public String getWireframeStateId() {
		return _wireframeStateId;
	}

	/**
	 * @param wireframeStateId the wireframeStateId to set
	 */
	public void setWireframeStateId(String wireframeStateId) {
		this._wireframeStateId = wireframeStateId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return _name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this._name = name;
	}

	/**
	 * @return the projectTwId
	 */
	public String getProjectTwId() {
		return _projectTwId;
	}

	/**
	 * @param projectTwId the projectTwId to set
	 */
	public void setProjectTwId(String projectTwId) {
		this._projectTwId = projectTwId;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return _type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this._type = type;
	}

	/**
	 * @return the thumbnailPath
	 */
	public String getThumbnailPath() {
		return _thumbnailPath;
	}

	/**
	 * @param thumbnailPath the thumbnailPath to set
	 */
	public void setThumbnailPath(String thumbnailPath) {
		this._thumbnailPath = thumbnailPath;
	}

	/**
	 * @return the lastModified
	 */
	public Long getLastModified() {
		return _lastModified;
	}

	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(Long lastModified) {
		this._lastModified = lastModified;
	}

	/**
	 * @return the lastModifiedByUserName
	 */
	public String getLastModifiedByUserName() {
		return _lastModifiedByUserName;
	}

	/**
	 * @param lastModifiedByUserName the lastModifiedByUserName to set
	 */
	public void setLastModifiedByUserName(String lastModifiedByUserName) {
		this._lastModifiedByUserName = lastModifiedByUserName;
	}

	/**
	 * @return the lastVisited
	 */
	public Long getLastVisited() {
		return _lastVisited;
	}

	/**
	 * @param lastVisited the lastVisited to set
	 */
	public void setLastVisited(Long lastVisited) {
		this._lastVisited = lastVisited;
	}

	/**
	 * @return the sharedOn
	 */
	public long getSharedOn() {
		return _sharedOn;
	}

	/**
	 * @param sharedOn the sharedOn to set
	 */
	public void setSharedOn(long sharedOn) {
		this._sharedOn = sharedOn;
	}

	/**
	 * @return the sharedBy
	 */
	public int getSharedBy() {
		return _sharedBy;
	}

	/**
	 * @param sharedBy the sharedBy to set
	 */
	public void setSharedBy(int sharedBy) {
		this._sharedBy = sharedBy;
	}

	/**
	 * @return the commentsMadeByUser
	 */
	public int getCommentsMadeByUser() {
		return _commentsMadeByUser;
	}

	/**
	 * @param commentsMadeByUser the commentsMadeByUser to set
	 */
	public void setCommentsMadeByUser(int commentsMadeByUser) {
		this._commentsMadeByUser = commentsMadeByUser;
	}
	
	
}
