/*
 * Reports the progress of a project import: the next file name, whether the upload is complete,
 * and two user lists.
 */
package com.vp.vpserver.shared.admin;

public class AdImportProjectStatus implements java.io.Serializable {
	private String nextFile;
	private boolean uploadCompleted;
	/**
	 * projectUsers holds plain strings while teamworkUsers holds AdMemberBasicDTO entries. This
	 * class does not match the two arrays by index.
	 */
	private String[] projectUsers;
	private AdMemberBasicDTO[] teamworkUsers;

	public String getNextFile() {
		return nextFile;
	}

	public void setNextFile(String nextFile) {
		this.nextFile = nextFile;
	}

	public boolean getUploadCompleted() {
		return uploadCompleted;
	}

	public void setUploadCompleted(boolean uploadCompleted) {
		this.uploadCompleted = uploadCompleted;
	}

	public String[] getProjectUsers() {
		return projectUsers;
	}

	public void setProjectUsers(String[] projectUsers) {
		this.projectUsers = projectUsers;
	}

	public AdMemberBasicDTO[] getTeamworkUsers() {
		return teamworkUsers;
	}

	public void setTeamworkUsers(AdMemberBasicDTO[] teamworkUsers) {
		this.teamworkUsers = teamworkUsers;
	}
}
