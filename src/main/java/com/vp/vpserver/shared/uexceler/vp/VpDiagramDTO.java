/*
 * Holds a diagram's String id, type and name, and is used by VpUseCaseDTO and VpUserStoryDTO as
 * list elements.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpDiagramDTO implements java.io.Serializable {
	private String id;
	private String type;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
