/*
 * Carries the fields of a card input and records, for name, description, status, releaseId and
 * parentId, whether each setter was ever called. A caller can then tell a field that was never
 * supplied from one supplied as null, which the value alone cannot show. cardType, vpId and
 * baggageId have no such flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class ScCardInput implements java.io.Serializable {
	private String name;
	private String description;
	private Integer status;
	private Integer releaseId;
	private Integer parentId;
	private Short cardType;
	private String vpId;
	private String baggageId;
	/**
	 * Each flag starts false and only its matching setter turns it true. Nothing resets it.
	 */
	private boolean nameSet;
	private boolean descriptionSet;
	private boolean statusSet;
	private boolean releaseIdSet;
	private boolean parentIdSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Set to true even when the new name is null, so setName(null) reads as supplied-as-null
		// rather than absent.
		this.nameSet = true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
		this.statusSet = true;
	}

	public Integer getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Integer releaseId) {
		this.releaseId = releaseId;
		this.releaseIdSet = true;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
		this.parentIdSet = true;
	}

	public Short getCardType() {
		return cardType;
	}

	public void setCardType(Short cardType) {
		this.cardType = cardType;
	}

	public String getVpId() {
		return vpId;
	}

	public void setVpId(String vpId) {
		this.vpId = vpId;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setBaggageId(String baggageId) {
		this.baggageId = baggageId;
	}

	public boolean isNameSet() {
		return nameSet;
	}

	public boolean isDescriptionSet() {
		return descriptionSet;
	}

	public boolean isStatusSet() {
		return statusSet;
	}

	public boolean isReleaseIdSet() {
		return releaseIdSet;
	}

	public boolean isParentIdSet() {
		return parentIdSet;
	}
}
