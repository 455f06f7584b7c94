/*
 * Pairs an id and name with a list of ScEpicDTO objects; the list is stored and returned by
 * reference and is null until setEpics is called.
 */
package com.vp.vpserver.shared.scrum;

import java.util.List;

public class ScUserTaskDTO implements java.io.Serializable {
	private int id;
	private List<ScEpicDTO> epics;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<ScEpicDTO> getEpics() {
		return epics;
	}

	public void setEpics(List<ScEpicDTO> epics) {
		this.epics = epics;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
