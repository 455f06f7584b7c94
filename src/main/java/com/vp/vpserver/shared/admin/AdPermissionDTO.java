/*
 * Adds fifteen permission flags to whatever AdClientPermission holds: create, update and delete
 * for projects; create and update for members and for groups; managing folders, JIT work items,
 * plugins, template projects and process blueprints; and configuring user story statuses, task
 * pool statuses and task tags. Every flag is a primitive boolean, so a new instance reads false
 * for all fifteen until a setter turns one on.
 */
package com.vp.vpserver.shared.admin;

public class AdPermissionDTO extends AdClientPermission {
	/**
	 * The project flags are independent of each other, so this class allows projectUpdate to be
	 * true while projectCreate is false.
	 */
	private boolean projectCreate;
	private boolean projectUpdate;
	/**
	 * Among the flags declared here, only projects have a delete flag; members have just create
	 * and update.
	 */
	private boolean projectDelete;
	private boolean memberCreate;
	private boolean memberUpdate;
	/**
	 * Groups likewise get only create and update flags here.
	 */
	private boolean groupCreate;
	private boolean groupUpdate;
	/**
	 * Each manage flag has its own field and setter, and none of them sets another.
	 */
	private boolean manageFolder;
	private boolean manageJITWorkItems;
	private boolean managePlugins;
	private boolean manageTemplateProjects;
	private boolean manageProcessBlueprint;
	/**
	 * The configure flags are also separate from the manage flags. For example, setting
	 * manageTemplateProjects leaves configureTaskTag false.
	 */
	private boolean configureUserStoryStatuses;
	private boolean configureTaskPoolStatuses;
	private boolean configureTaskTag;

	public boolean isProjectCreate() {
		return projectCreate;
	}

	public void setProjectCreate(boolean projectCreate) {
		this.projectCreate = projectCreate;
	}

	public boolean isProjectUpdate() {
		return projectUpdate;
	}

	public void setProjectUpdate(boolean projectUpdate) {
		this.projectUpdate = projectUpdate;
	}

	public boolean isProjectDelete() {
		return projectDelete;
	}

	public void setProjectDelete(boolean projectDelete) {
		this.projectDelete = projectDelete;
	}

	public boolean isMemberCreate() {
		return memberCreate;
	}

	public void setMemberCreate(boolean memberCreate) {
		this.memberCreate = memberCreate;
	}

	public boolean isMemberUpdate() {
		return memberUpdate;
	}

	public void setMemberUpdate(boolean memberUpdate) {
		this.memberUpdate = memberUpdate;
	}

	public boolean isGroupCreate() {
		return groupCreate;
	}

	public void setGroupCreate(boolean groupCreate) {
		this.groupCreate = groupCreate;
	}

	public boolean isGroupUpdate() {
		return groupUpdate;
	}

	public void setGroupUpdate(boolean groupUpdate) {
		this.groupUpdate = groupUpdate;
	}

	public boolean isManageFolder() {
		return manageFolder;
	}

	public void setManageFolder(boolean manageFolder) {
		this.manageFolder = manageFolder;
	}

	public boolean isManageJITWorkItems() {
		return manageJITWorkItems;
	}

	public void setManageJITWorkItems(boolean manageJITWorkItems) {
		this.manageJITWorkItems = manageJITWorkItems;
	}

	public boolean isManagePlugins() {
		return managePlugins;
	}

	public void setManagePlugins(boolean managePlugins) {
		this.managePlugins = managePlugins;
	}

	public boolean isManageTemplateProjects() {
		return manageTemplateProjects;
	}

	public void setManageTemplateProjects(boolean manageTemplateProjects) {
		this.manageTemplateProjects = manageTemplateProjects;
	}

	public boolean isManageProcessBlueprint() {
		return manageProcessBlueprint;
	}

	public void setManageProcessBlueprint(boolean manageProcessBlueprint) {
		this.manageProcessBlueprint = manageProcessBlueprint;
	}

	public boolean isConfigureUserStoryStatuses() {
		return configureUserStoryStatuses;
	}

	public void setConfigureUserStoryStatuses(boolean configureUserStoryStatuses) {
		this.configureUserStoryStatuses = configureUserStoryStatuses;
	}

	public boolean isConfigureTaskPoolStatuses() {
		return configureTaskPoolStatuses;
	}

	public void setConfigureTaskPoolStatuses(boolean configureTaskPoolStatuses) {
		this.configureTaskPoolStatuses = configureTaskPoolStatuses;
	}

	public boolean isConfigureTaskTag() {
		return configureTaskTag;
	}

	public void setConfigureTaskTag(boolean configureTaskTag) {
		this.configureTaskTag = configureTaskTag;
	}
}
