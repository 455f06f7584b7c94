/*
 * Holds a release's name and date plus vpId and baggageId. Name and releaseDate each carry a flag
 * that turns true once their setter runs, even when the value passed is null.
 */
package com.vp.vpserver.shared.graphql.input;

public class ScReleaseInput implements java.io.Serializable {
	private String name;
	/**
	 * A boxed Long, so it stays null until set and can be set back to null.
	 */
	private Long releaseDate;
	private String vpId;
	private String baggageId;
	private boolean nameSet;
	private boolean releaseDateSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.nameSet = true;
	}

	public Long getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Long releaseDate) {
		this.releaseDate = releaseDate;
		this.releaseDateSet = true;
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

	public boolean isReleaseDateSet() {
		return releaseDateSet;
	}
}
