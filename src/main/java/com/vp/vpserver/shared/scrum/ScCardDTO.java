/*
 * A base card of id, name and int status; ScEpicDTO extends it, so every ScEpicDTO carries these
 * three fields.
 */
package com.vp.vpserver.shared.scrum;

public class ScCardDTO implements java.io.Serializable {
	private int id;
	private String name;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
