/*
 * Minimal group identity: the id, twId and name that AdGroupDTO also carries, without its counts
 * and flags.
 */
package com.vp.vpserver.shared.admin;

public class AdGroupBasicDTO implements java.io.Serializable {
	private int id;
	private String twId;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
