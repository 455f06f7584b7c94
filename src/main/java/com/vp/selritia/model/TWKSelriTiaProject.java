/*
 * Project record with a name, twId, branch name and a bulkShare flag; the flag shares its name
 * with the one in TWKSelriTiaCheckFeatureResultData but is set separately.
 */
package com.vp.selritia.model;

public class TWKSelriTiaProject implements java.io.Serializable {

	private String name;
	private String twId;
	private String branchName;
	private boolean bulkShare;

	public void setName(String name) {
		this.name = name;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public void setBulkShare(boolean bulkShare) {
		this.bulkShare = bulkShare;
	}
}
