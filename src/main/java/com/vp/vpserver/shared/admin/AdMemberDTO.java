/*
 * Extends AdMemberBasicDTO with a project count, an int that reads 0 until set.
 */
package com.vp.vpserver.shared.admin;

public class AdMemberDTO extends AdMemberBasicDTO {
	private int projectCount;

	public int getProjectCount() {
		return projectCount;
	}

	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
	}
}
