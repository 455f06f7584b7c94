/*
 * Extends the diagram summary with a uuid, vpId, page count, creation and modification times and
 * users, namespace and content. Its fields serialize together with those of its Serializable
 * superclass.
 */
package com.vp.vpserver.shared.webdiagram;

/**
 * An instance carries three identifiers: the inherited int id, uuid and vpId. Nothing here keeps
 * them consistent with each other.
 */
public class WDDiagramDetailDTO extends WDDiagramDTO {
	private String uuid;
	private String vpId;
	/**
	 * pages is an int and reads as 0 when unset.
	 */
	private int pages;
	/**
	 * createdAt and modifiedAt are primitive longs, so they are 0 when unset rather than null.
	 */
	private long createdAt;
	private long modifiedAt;
	private String createdBy;
	private String modifiedBy;
	private String namespace;
	private String content;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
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
