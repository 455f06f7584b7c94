/*
 * Holds a milestone's name, description and status plus vpId and baggageId. The first three each
 * record, through their own flag, whether their setter was called.
 */
package com.vp.vpserver.shared.graphql.input;

public class TmMilestoneInput implements java.io.Serializable {
	private String name;
	private String description;
	private String vpId;
	private String baggageId;
	/**
	 * A primitive short, so it reads 0 until set. statusSet distinguishes an explicit 0 from no
	 * value.
	 */
	private short status;
	private boolean nameSet;
	private boolean descriptionSet;
	private boolean statusSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// The flag is set unconditionally, so a null name still counts as supplied.
		this.nameSet = true;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		this.descriptionSet = true;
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

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
		this.statusSet = true;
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
}
