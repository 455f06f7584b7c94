/*
 * Carries the name of a project to create and an array of UxUserAccessDTO entries. The property
 * userAccesss is spelled with three s, and bean-based serializers map property names from the
 * getter, so that spelling must stay consistent.
 */
package com.vp.vpserver.shared.uexceler;

public class UxCreateProjectDTO implements java.io.Serializable {
	private String name;
	private UxUserAccessDTO[] userAccesss;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UxUserAccessDTO[] getUserAccesss() {
		return userAccesss;
	}

	public void setUserAccesss(UxUserAccessDTO[] userAccesss) {
		this.userAccesss = userAccesss;
	}
}
