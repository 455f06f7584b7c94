/*
 * Carries a project's ids, names, description, directory, folder, flags and two grant arrays as a
 * serializable bean. Besides the plain setters, several extra setters only forward to them, so the
 * same field can be filled under more than one name; each forwarding call replaces the stored
 * value rather than adding to it, so the last call wins. Arrays are kept as given, not copied.
 */
package core.repository;

import java.io.Serializable;

import core.permission.BranchSaveRequest;
import core.permission.GroupGrant;

/** A project to create or save through the desktop protocol: its settings, members and groups. */
public class ProjectSaveRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String twId;
	private String name;
	private String displayName;
	private String description;
	private String projectDir;
	/**
	 * Boxed rather than int, so it reads null until set, unlike the primitive fields, which start
	 * at false.
	 */
	private Integer folderId;
	private boolean deleted;
	/**
	 * These flags are false until set; none is read or combined by this class.
	 */
	private boolean ixrevan;
	private boolean ueXceler;
	private boolean selriTia;
	private boolean query;
	private boolean scrum;
	private BranchSaveRequest[] userGrants;
	private GroupGrant[] groupGrants;

	public String getTwId() {
		return twId;
	}

	public void setTwId(String twId) {
		this.twId = twId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Forwards to setName, so getName returns whichever of the two was called last.
	 */
	public void setProjectName(String name) {
		setName(name);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProjectDir() {
		return projectDir;
	}

	public void setProjectDir(String projectDir) {
		this.projectDir = projectDir;
	}

	public Integer getFolderId() {
		return folderId;
	}

	public void setFolderId(Integer folderId) {
		this.folderId = folderId;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isIxrevan() {
		return ixrevan;
	}

	public void setIxrevan(boolean ixrevan) {
		this.ixrevan = ixrevan;
	}

	public boolean isUeXceler() {
		return ueXceler;
	}

	public void setUeXceler(boolean ueXceler) {
		this.ueXceler = ueXceler;
	}

	public boolean isSelriTia() {
		return selriTia;
	}

	public void setSelriTia(boolean selriTia) {
		this.selriTia = selriTia;
	}

	public boolean isQuery() {
		return query;
	}

	public void setQuery(boolean query) {
		this.query = query;
	}

	public boolean isScrum() {
		return scrum;
	}

	public void setScrum(boolean scrum) {
		this.scrum = scrum;
	}

	public BranchSaveRequest[] getUserGrants() {
		return userGrants;
	}

	public void setUserGrants(BranchSaveRequest[] userGrants) {
		this.userGrants = userGrants;
	}

	/**
	 * Forwards to setUserGrants, as do setMembers and setUsers; a later call through any of them
	 * replaces this array.
	 */
	public void setUserMembers(BranchSaveRequest[] userGrants) {
		setUserGrants(userGrants);
	}

	public void setMembers(BranchSaveRequest[] userGrants) {
		setUserGrants(userGrants);
	}

	public void setUsers(BranchSaveRequest[] userGrants) {
		setUserGrants(userGrants);
	}

	public GroupGrant[] getGroupGrants() {
		return groupGrants;
	}

	public void setGroupGrants(GroupGrant[] groupGrants) {
		this.groupGrants = groupGrants;
	}

	/**
	 * Forwards to setGroupGrants, as setGroups does below.
	 */
	public void setGroupMembers(GroupGrant[] groupGrants) {
		setGroupGrants(groupGrants);
	}

	public void setGroups(GroupGrant[] groupGrants) {
		setGroupGrants(groupGrants);
	}
}
