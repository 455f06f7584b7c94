/*
 * A project reference of id, name and active flag, used in the projects array of ScClientDTO.
 */
package com.vp.vpserver.shared.scrum;

public class ScProjectDTO implements java.io.Serializable {
	private int id;
	private String name;
	private boolean active;

	public ScProjectDTO(int id, String name, boolean active) {
		this.id = id;
		this.name = name;
		this.active = active;
	}

	/**
	 * Kept so the type can still be built empty now that the three-argument constructor exists.
	 */
	public ScProjectDTO() {
	}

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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
