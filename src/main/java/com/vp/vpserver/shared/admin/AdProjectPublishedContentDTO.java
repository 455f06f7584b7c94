/*
 * Describes one published content entry of a project: the project name, a URL slug, an int for
 * access rights, a locked flag and a publish date held as a long.
 */
package com.vp.vpserver.shared.admin;

public class AdProjectPublishedContentDTO implements java.io.Serializable {
	private String projectName;
	private String urlSlug;
	/**
	 * A bare int with no named values defined in this class, so any int is stored as given.
	 */
	private int accessRights;
	private boolean locked;
	private long publishDate;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getUrlSlug() {
		return urlSlug;
	}

	public void setUrlSlug(String urlSlug) {
		this.urlSlug = urlSlug;
	}

	public int getAccessRights() {
		return accessRights;
	}

	public void setAccessRights(int accessRights) {
		this.accessRights = accessRights;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}
}
