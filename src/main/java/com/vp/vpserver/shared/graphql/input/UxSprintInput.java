/*
 * Holds a sprint's name, start and finish dates and status, each with a flag that its setter turns
 * true, plus vpId and baggageId, which have no flag.
 */
package com.vp.vpserver.shared.graphql.input;

public class UxSprintInput implements java.io.Serializable {
	private String name;
	/**
	 * Both dates are boxed Long values and status is a boxed Short, so each can be null. The flags
	 * separate "set to null" from "never set".
	 */
	private Long startDate;
	private Long finishDate;
	private Short status;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean startDateSet;
	/**
	 * Setting finishDate does not touch startDate or check their order; each date is stored as
	 * given.
	 */
	private boolean finishDateSet;
	private boolean statusSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
		this.startDateSet = true;
	}

	public Long getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Long finishDate) {
		this.finishDate = finishDate;
		this.finishDateSet = true;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
		this.statusSet = true;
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

	public boolean isStartDateSet() {
		return startDateSet;
	}

	public boolean isFinishDateSet() {
		return finishDateSet;
	}

	public boolean isStatusSet() {
		return statusSet;
	}
}
