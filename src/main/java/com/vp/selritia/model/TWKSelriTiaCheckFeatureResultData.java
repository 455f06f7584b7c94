/*
 * Result data reporting two feature flags, bulkShare and getProjectMember, both false until set.
 */
package com.vp.selritia.model;

public class TWKSelriTiaCheckFeatureResultData extends TWKSelritiaResultData {

	private boolean bulkShare;
	private boolean getProjectMember;

	public void setBulkShare(boolean bulkShare) {
		this.bulkShare = bulkShare;
	}

	public void setGetProjectMember(boolean getProjectMember) {
		this.getProjectMember = getProjectMember;
	}
}
