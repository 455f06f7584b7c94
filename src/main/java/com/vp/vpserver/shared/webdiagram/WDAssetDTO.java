/*
 * Describes a stored asset: ids, type, name, description, content type, size, timestamps, source,
 * hash, parent, group, namespace, a public flag and the content itself as one String. It has only
 * accessors and no validation.
 */
package com.vp.vpserver.shared.webdiagram;

public class WDAssetDTO implements java.io.Serializable {
	private String id;
	private String type;
	private String name;
	private String description;
	private String contentType;
	/**
	 * size, lastModified and createAt are Long wrappers, so they are null until set. Unboxing a
	 * null one into a long throws NullPointerException.
	 */
	private Long size;
	private Long lastModified;
	private Long createAt;
	private String source;
	private String sourceId;
	private String hash;
	private String parentId;
	/**
	 * isPublic is a Boolean wrapper that may be null. Because the getter is getIsPublic, bean
	 * tools name the property "isPublic"; the "is" getter prefix applies only to primitive
	 * boolean.
	 */
	private Boolean isPublic;
	private String groupId;
	private String namespace;
	/**
	 * content is held whole as one String, so a large asset is kept entirely in memory and
	 * serialized with the object.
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

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Long getLastModified() {
		return lastModified;
	}

	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}

	public Long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(Long createAt) {
		this.createAt = createAt;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
