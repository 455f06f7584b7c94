/*
 * Holds the values of one asset update in a serializable bean whose accessors pass each value
 * through unchanged.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDUpdateAssetDTO implements java.io.Serializable {
	/**
	 * id, sourceId and parentId are separate strings; nothing here checks that they are set or
	 * differ.
	 */
	private String id;
	private String type;
	private String name;
	private String description;
	private String contentType;
	private String sourceId;
	private String parentId;
	/**
	 * A Boolean rather than boolean, so null (not given) stays distinct from false; unboxing a
	 * null returned by getIsPublic into a boolean throws NullPointerException.
	 */
	private Boolean isPublic;
	/**
	 * content is kept as one string beside contentType; the two are not checked against each
	 * other.
	 */
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Boolean getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(Boolean isPublic) {
		this.isPublic = isPublic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
