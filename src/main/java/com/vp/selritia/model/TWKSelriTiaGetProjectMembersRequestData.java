/*
 * Request naming one project by int id; the field has only a getter.
 */
package com.vp.selritia.model;

public class TWKSelriTiaGetProjectMembersRequestData extends TWKSelritiaRequestData {

	private int projectId;

	public int getProjectId() {
		return projectId;
	}
}
