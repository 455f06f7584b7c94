/*
 * Carries one optional project id, which is null when the client leaves it out.
 */
package com.vp.selritia.model;

public class TWKSelritiaListUsersRequestData extends TWKSelritiaRequestData {

	private String excludeProjectId;

	public String getExcludeProjectId() {
		return excludeProjectId;
	}
}
