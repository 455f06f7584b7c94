/*
 * Holds one user group's id, name, description, LDAP flag and permission flags, plus two lazily
 * loaded associations: to group members and to projects. Every setter ignores a value that isEqual
 * reports as unchanged, and otherwise stores it and calls modified(), so only real changes reach
 * the inherited change tracking. The member and project lists stay null until they are assigned
 * through their public fields, or until an association call creates them empty while
 * getUIDataState() returns 1. Removals made in any other state are copied into the matching
 * dissociation list, so the object records what was detached alongside what remains.
 */
package com.vp.vpserver.client.model.teamworkserver;

import com.vp.vpserver.client.model.AbstractWebDevModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TSUserGroup extends AbstractWebDevModel {

	/**
	 * Starts at 0 until set, as any int field does.
	 */
	private int id;
	private String name;
	private String description;

	/**
	 * Primitive flag, so it reads false until set, unlike the Boolean flags below.
	 */
	private boolean ldap;

	/**
	 * These seven Boolean flags have no initializer, so each getter returns null until its setter
	 * runs; callers that unbox them to boolean must handle that null.
	 */
	private Boolean projectCreate;
	private Boolean projectDelete;
	private Boolean projectUpdate;
	private Boolean userCreate;
	private Boolean userUpdate;
	private Boolean groupCreate;
	private Boolean groupUpdate;

	/**
	 * Unlike the flags above, each cp flag starts with a concrete value: this one,
	 * cpConfigUxStatus and cpManageTaskPoolStatus default to false and the rest to true, so a new
	 * group has those values without any setter call.
	 */
	private Boolean cpAccessLockedContent = false;
	private Boolean cpChangeProjectOptions = true;
	private Boolean cpConfigBusinessRuleKeywords = true;
	private Boolean cpConfigDefaultTaggedValues = true;
	private Boolean cpConfigProjectManagementLookups = true;
	private Boolean cpConfigProjectStereotype = true;
	private Boolean cpConfigRequirements = true;
	/**
	 * Read and written only through getCpConfigViewpoints and setCpConfigViewpoints, despite the
	 * capitalised field name.
	 */
	private Boolean CpConfigViewpoints = true;
	private Boolean cpConfigDesignPattern = true;
	private Boolean cpCreateBranch = true;
	private Boolean cpCreateTag = true;
	private Boolean cpDeleteBranch = true;
	private Boolean cpManageReferenceProject = true;
	private Boolean cpMergeBranch = true;
	private Boolean cpChangeDocTemplate = true;
	private Boolean cpConfigUxStatus = false;
	private Boolean cpManageTaskPoolStatus = false;

	/**
	 * Null means not loaded; isUsersLoaded, countUsers and containsUsers all read that null rather
	 * than treating it as an empty list.
	 */
	public ArrayList<TSUserGroupUser> users;
	/**
	 * Collects members removed through removeUsers while getUIDataState() is not 1; it is created
	 * together with users and must be non-null whenever users is loaded and a removal in that
	 * state can happen.
	 */
	public ArrayList<TSUserGroupUser> dissociationUsers;
	/**
	 * Follows the same load-state rules as users, paired with dissociationProjects.
	 */
	public ArrayList<TSUserProject> projects;
	public ArrayList<TSUserProject> dissociationProjects;

	// start - getter and setter functions
	public int getId() {
		return id;
	}

	/**
	 * Same pattern as every setter here: an unchanged value returns early without calling
	 * modified(), so repeating a set does not flag the object as changed.
	 */
	public void setId(int id) {
		if (isEqual(this.id, id)) {
			return;
		}
		this.id = id;
		modified();
	}


	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		if (isEqual(this.name, name)) {
			return;
		}
		this.name = name;
		modified();
	}


	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		if (isEqual(this.description, description)) {
			return;
		}
		this.description = description;
		modified();
	}


	public boolean getLdap() {
		return this.ldap;
	}

	public void setLdap(boolean ldap) {
		if (isEqual(this.ldap, ldap)) {
			return;
		}
		this.ldap = ldap;
		modified();
	}


	public Boolean getProjectCreate() {
		return this.projectCreate;
	}

	/**
	 * Null is accepted and stored like any other value whenever isEqual reports a difference,
	 * which returns the flag to its unset state.
	 */
	public void setProjectCreate(Boolean projectCreate) {
		if (isEqual(this.projectCreate, projectCreate)) {
			return;
		}
		this.projectCreate = projectCreate;
		modified();
	}


	public Boolean getProjectDelete() {
		return this.projectDelete;
	}

	public void setProjectDelete(Boolean projectDelete) {
		if (isEqual(this.projectDelete, projectDelete)) {
			return;
		}
		this.projectDelete = projectDelete;
		modified();
	}


	public Boolean getProjectUpdate() {
		return this.projectUpdate;
	}

	public void setProjectUpdate(Boolean projectUpdate) {
		if (isEqual(this.projectUpdate, projectUpdate)) {
			return;
		}
		this.projectUpdate = projectUpdate;
		modified();
	}


	public Boolean getUserCreate() {
		return this.userCreate;
	}

	public void setUserCreate(Boolean userCreate) {
		if (isEqual(this.userCreate, userCreate)) {
			return;
		}
		this.userCreate = userCreate;
		modified();
	}


	public Boolean getUserUpdate() {
		return this.userUpdate;
	}

	public void setUserUpdate(Boolean userUpdate) {
		if (isEqual(this.userUpdate, userUpdate)) {
			return;
		}
		this.userUpdate = userUpdate;
		modified();
	}


	public Boolean getGroupCreate() {
		return this.groupCreate;
	}

	public void setGroupCreate(Boolean groupCreate) {
		if (isEqual(this.groupCreate, groupCreate)) {
			return;
		}
		this.groupCreate = groupCreate;
		modified();
	}


	public Boolean getGroupUpdate() {
		return this.groupUpdate;
	}

	public void setGroupUpdate(Boolean groupUpdate) {
		if (isEqual(this.groupUpdate, groupUpdate)) {
			return;
		}
		this.groupUpdate = groupUpdate;
		modified();
	}

	public Boolean getCpAccessLockedContent() {
		return this.cpAccessLockedContent;
	}

	public void setCpAccessLockedContent(Boolean cpAccessLockedContent) {
		if (isEqual(this.cpAccessLockedContent, cpAccessLockedContent)) {
			return;
		}
		this.cpAccessLockedContent = cpAccessLockedContent;
		modified();
	}

	public Boolean getCpChangeProjectOptions() {
		return this.cpChangeProjectOptions;
	}

	public void setCpChangeProjectOptions(Boolean cpChangeProjectOptions) {
		if (isEqual(this.cpChangeProjectOptions, cpChangeProjectOptions)) {
			return;
		}
		this.cpChangeProjectOptions = cpChangeProjectOptions;
		modified();
	}

	public Boolean getCpConfigBusinessRuleKeywords() {
		return this.cpConfigBusinessRuleKeywords;
	}

	public void setCpConfigBusinessRuleKeywords(Boolean cpConfigBusinessRuleKeywords) {
		if (isEqual(this.cpConfigBusinessRuleKeywords, cpConfigBusinessRuleKeywords)) {
			return;
		}
		this.cpConfigBusinessRuleKeywords = cpConfigBusinessRuleKeywords;
		modified();
	}

	public Boolean getCpConfigDefaultTaggedValues() {
		return this.cpConfigDefaultTaggedValues;
	}

	public void setCpConfigDefaultTaggedValues(Boolean cpConfigDefaultTaggedValues) {
		if (isEqual(this.cpConfigDefaultTaggedValues, cpConfigDefaultTaggedValues)) {
			return;
		}
		this.cpConfigDefaultTaggedValues = cpConfigDefaultTaggedValues;
		modified();
	}

	public Boolean getCpConfigProjectManagementLookups() {
		return this.cpConfigProjectManagementLookups;
	}

	public void setCpConfigProjectManagementLookups(Boolean cpConfigProjectManagementLookups) {
		if (isEqual(this.cpConfigProjectManagementLookups, cpConfigProjectManagementLookups)) {
			return;
		}
		this.cpConfigProjectManagementLookups = cpConfigProjectManagementLookups;
		modified();
	}

	public Boolean getCpConfigProjectStereotype() {
		return this.cpConfigProjectStereotype;
	}

	public void setCpConfigProjectStereotype(Boolean cpConfigProjectStereotype) {
		if (isEqual(this.cpConfigProjectStereotype, cpConfigProjectStereotype)) {
			return;
		}
		this.cpConfigProjectStereotype = cpConfigProjectStereotype;
		modified();
	}

	public Boolean getCpConfigRequirements() {
		return this.cpConfigRequirements;
	}

	public void setCpConfigRequirements(Boolean cpConfigRequirements) {
		if (isEqual(this.cpConfigRequirements, cpConfigRequirements)) {
			return;
		}
		this.cpConfigRequirements = cpConfigRequirements;
		modified();
	}

	public Boolean getCpConfigViewpoints() {
		return this.CpConfigViewpoints;
	}

	public void setCpConfigViewpoints(Boolean cpConfigViewpoints) {
		if (isEqual(this.CpConfigViewpoints, cpConfigViewpoints)) {
			return;
		}
		this.CpConfigViewpoints = cpConfigViewpoints;
		modified();
	}

	public Boolean getCpConfigDesignPattern() {
		return this.cpConfigDesignPattern;
	}

	public void setCpConfigDesignPattern(Boolean cpConfigDesignPattern) {
		if (isEqual(this.cpConfigDesignPattern, cpConfigDesignPattern)) {
			return;
		}
		this.cpConfigDesignPattern = cpConfigDesignPattern;
		modified();
	}

	public Boolean getCpCreateBranch() {
		return this.cpCreateBranch;
	}

	public void setCpCreateBranch(Boolean cpCreateBranch) {
		if (isEqual(this.cpCreateBranch, cpCreateBranch)) {
			return;
		}
		this.cpCreateBranch = cpCreateBranch;
		modified();
	}

	public Boolean getCpCreateTag() {
		return this.cpCreateTag;
	}

	public void setCpCreateTag(Boolean cpCreateTag) {
		if (isEqual(this.cpCreateTag, cpCreateTag)) {
			return;
		}
		this.cpCreateTag = cpCreateTag;
		modified();
	}

	public Boolean getCpDeleteBranch() {
		return this.cpDeleteBranch;
	}

	public void setCpDeleteBranch(Boolean cpDeleteBranch) {
		if (isEqual(this.cpDeleteBranch, cpDeleteBranch)) {
			return;
		}
		this.cpDeleteBranch = cpDeleteBranch;
		modified();
	}

	public Boolean getCpManageReferenceProject() {
		return this.cpManageReferenceProject;
	}

	public void setCpManageReferenceProject(Boolean cpManageReferenceProject) {
		if (isEqual(this.cpManageReferenceProject, cpManageReferenceProject)) {
			return;
		}
		this.cpManageReferenceProject = cpManageReferenceProject;
		modified();
	}

	public Boolean getCpMergeBranch() {
		return this.cpMergeBranch;
	}

	public void setCpMergeBranch(Boolean cpMergeBranch) {
		if (isEqual(this.cpMergeBranch, cpMergeBranch)) {
			return;
		}
		this.cpMergeBranch = cpMergeBranch;
		modified();
	}

	public Boolean getCpChangeDocTemplate() {
		return this.cpChangeDocTemplate;
	}

	public void setCpChangeDocTemplate(Boolean cpChangeDocTemplate) {
		if (isEqual(this.cpChangeDocTemplate, cpChangeDocTemplate)) {
			return;
		}
		this.cpChangeDocTemplate = cpChangeDocTemplate;
		modified();
	}

	public Boolean getCpConfigUxStatus() {
		return cpConfigUxStatus;
	}

	public void setCpConfigUxStatus(Boolean cpConfigUxStatus) {
		if (isEqual(this.cpConfigUxStatus, cpConfigUxStatus)) {
			return;
		}
		this.cpConfigUxStatus = cpConfigUxStatus;
		modified();
	}

	public Boolean getCpManageTaskPoolStatus() {
		return cpManageTaskPoolStatus;
	}

	public void setCpManageTaskPoolStatus(Boolean cpManageTaskPoolStatus) {
		if (isEqual(this.cpManageTaskPoolStatus, cpManageTaskPoolStatus)) {
			return;
		}
		this.cpManageTaskPoolStatus = cpManageTaskPoolStatus;
		modified();
	}
	// end - getter and setter functions

	// start - association functions
	public boolean isUsersLoaded() {
		// Distinguishes not loaded (null) from loaded but empty.
		return users != null;
	}

	/**
	 * When getUIDataState() returns 1 and nothing is loaded, both lists are created empty, so the
	 * iterator has no elements; in any other state an unloaded list is not created and
	 * users.iterator() throws NullPointerException, so callers must load users or check
	 * isUsersLoaded first.
	 */
	public Iterator<TSUserGroupUser> getUsersIterator() {
		if (getUIDataState() == 1 && !isUsersLoaded()) {
			users = new ArrayList<TSUserGroupUser>();
			dissociationUsers = new ArrayList<TSUserGroupUser>();
		}
		return users.iterator();
	}

	public TSUserGroupUser[] toUsersArray() {
		if (getUIDataState() == 1 && !isUsersLoaded()) {
			users = new ArrayList<TSUserGroupUser>();
			dissociationUsers = new ArrayList<TSUserGroupUser>();
		}
		TSUserGroupUser[] userArray;
		// Reached with null only when getUIDataState() is not 1; a zero-length array is returned
		// instead, so this method never returns null.
		if (users == null) {
			userArray = new TSUserGroupUser[0];
		}
		else {
			// Presizing the array to users.size() makes toArray fill and return this same array.
			userArray = new TSUserGroupUser[users.size()];
			users.toArray(userArray);
		}
		return userArray;
	}

	public int countUsers() {
		// Returns -1 for an unloaded list, so callers can tell it apart from a loaded but empty
		// list, which gives 0.
		return users != null ? users.size() : -1;
	}

	public boolean containsUsers(TSUserGroupUser user) {
		// Membership uses ArrayList.contains and so compares with equals; an unloaded list answers
		// false.
		return users != null ? users.contains(user) : false;
	}

	public void addUsers(TSUserGroupUser user) {
		// Creates both lists empty when getUIDataState() returns 1; in any other state the list
		// must already be loaded, or users.contains throws NullPointerException.
		if (getUIDataState() == 1 && !isUsersLoaded()) {
			users = new ArrayList<TSUserGroupUser>();
			dissociationUsers = new ArrayList<TSUserGroupUser>();
		}
		// A user already present, compared by equals, is ignored and modified() is not called, so
		// this method never adds a duplicate.
		if (users.contains(user)) {
			return;
		}
		users.add(user);
		modified();
	}

	public boolean removeUsers(TSUserGroupUser user) {
		// An unloaded list has nothing to remove, and it is not created here even when
		// getUIDataState() returns 1.
		if (!isUsersLoaded()) {
			return false;
		}
		boolean ret = users.remove(user);
		// Example: with users [a, b] and a state other than 1, removeUsers(a) leaves [b], appends
		// a to dissociationUsers, calls modified() and returns true; a second call returns false
		// and records nothing. When the state is 1, the user is still dropped from users but is
		// neither recorded nor flagged through modified().
		if (ret && getUIDataState() != 1) {
			dissociationUsers.add(user);
			modified();
		}
		return ret;
	}


	/**
	 * The project association mirrors the user association: the same lazy creation in state 1, the
	 * -1 count for an unloaded list, the duplicate check and the dissociation recording, using
	 * projects and dissociationProjects.
	 */
	public boolean isProjectsLoaded() {
		return projects != null;
	}

	public Iterator<TSUserProject> getProjectsIterator() {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSUserProject>();
			dissociationProjects = new ArrayList<TSUserProject>();
		}
		// Throws NullPointerException when projects is unloaded and the state is not 1, as with
		// users.
		return projects.iterator();
	}

	public TSUserProject[] toProjectsArray() {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSUserProject>();
			dissociationProjects = new ArrayList<TSUserProject>();
		}
		TSUserProject[] projectArray;
		if (projects == null) {
			projectArray = new TSUserProject[0];
		}
		else {
			projectArray = new TSUserProject[projects.size()];
			projects.toArray(projectArray);
		}
		return projectArray;
	}

	public int countProjects() {
		// -1 means not loaded.
		return projects != null ? projects.size() : -1;
	}

	public boolean containsProjects(TSUserProject project) {
		return projects != null ? projects.contains(project) : false;
	}

	public void addProjects(TSUserProject project) {
		if (getUIDataState() == 1 && !isProjectsLoaded()) {
			projects = new ArrayList<TSUserProject>();
			dissociationProjects = new ArrayList<TSUserProject>();
		}
		if (projects.contains(project)) {
			return;
		}
		projects.add(project);
		modified();
	}

	public boolean removeProjects(TSUserProject project) {
		if (!isProjectsLoaded()) {
			return false;
		}
		boolean ret = projects.remove(project);
		if (ret && getUIDataState() != 1) {
			// A removal reaches dissociationProjects and modified() only here, in a state other
			// than 1.
			dissociationProjects.add(project);
			modified();
		}
		return ret;
	}
	// end - association functions
}
