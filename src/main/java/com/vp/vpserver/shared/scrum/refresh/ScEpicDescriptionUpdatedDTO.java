/*
 * Refresh message carrying new description text for the epic with the given id; the description
 * stays null until it is set.
 */
package com.vp.vpserver.shared.scrum.refresh;

public class ScEpicDescriptionUpdatedDTO extends ScRefreshMessageDTO {
	private int id;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
