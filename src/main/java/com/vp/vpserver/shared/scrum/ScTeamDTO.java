/*
 * Describes a team: its id, name, description, an active flag, and the int ids of its members.
 */
package com.vp.vpserver.shared.scrum;

public class ScTeamDTO implements java.io.Serializable {
	private String name;
	private String description;
	private int id;
	private boolean active;
	/**
	 * Stored and returned as the same array, so it may be null and any change a caller makes shows
	 * through here.
	 */
	private int[] teamMembers;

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

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int[] getTeamMembers() {
		return teamMembers;
	}

	public void setTeamMembers(int[] teamMembers) {
		this.teamMembers = teamMembers;
	}
}
