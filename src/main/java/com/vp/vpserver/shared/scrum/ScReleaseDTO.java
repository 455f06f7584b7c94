/*
 * Describes a release by id and name, with the int ids of its epics and an optional date.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScReleaseDTO implements java.io.Serializable {
	private int id;
	private String name;
	private List<Integer> epicIds;
	/**
	 * Boxed Long, so it can be null when unset, unlike the int id, which defaults to 0.
	 */
	private Long date;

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

	public List<Integer> getEpicIds() {
		return epicIds;
	}

	public void setEpicIds(List<Integer> epicIds) {
		this.epicIds = epicIds;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}
}
