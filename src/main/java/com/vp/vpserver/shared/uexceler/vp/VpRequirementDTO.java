/*
 * Holds a requirement's String id, name and kind, collected as a list in VpUseCaseDTO.
 */
package com.vp.vpserver.shared.uexceler.vp;

public class VpRequirementDTO implements java.io.Serializable {
	private String id;
	private String name;
	private String kind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}
}
