/*
 * Requirement record with four strings, id, kind, name and requirementId, where id and
 * requirementId are separate fields.
 */
package com.vp.selritia.model;

public class TWKRequirement implements java.io.Serializable {

	private String id;
	private String kind;
	private String name;
	private String requirementId;

	public void setId(String id) {
		this.id = id;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRequirementId(String requirementId) {
		this.requirementId = requirementId;
	}
}
