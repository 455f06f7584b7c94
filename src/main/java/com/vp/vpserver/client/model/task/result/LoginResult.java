/*
 * Gathers everything a client receives when a session starts into one serializable value: a
 * refresh hash, the current member, lookup arrays for favorites, projects, tags and milestone
 * statuses, one project record, two counters, an organization string, boolean flags and a working
 * setting record. Each field is set on its own through its setter after the default constructor.
 * Any field never set keeps the Java default of null, zero or false. The getters hand back the
 * stored references, so callers share the same arrays and objects.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.WorkingSettingDTO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LoginResult implements Serializable {

	/**
	 * Object fields here stay null until their setter is called, so readers should treat each one
	 * as optional.
	 */
	private ClientRefreshHash _refreshHash;
	private MemberLookupDTO _currentUser;
	private FavoriteLookupDTO[] _favorites;
	private ProjectLookupDTO[] _projects;
	private TagLookupDTO[] _tags;
	private MilestoneStatusLookupDTO[] _milestoneStatuses;
	private ProjectDTO _project;

	/**
	 * Counts are plain ints that default to zero, so an unset count cannot be told apart from a
	 * real zero.
	 */
	private int _inboxUnreadMessageCount;
	private int _myNewTaskCount;

	/**
	 * The boolean flags below default to false, so any flag the sender leaves unset reads as false
	 * on the client.
	 */
	private String _organization;
	private boolean _hasSelritia;
	private boolean _hasUeXceler;
	private boolean _hasQuery;
	private boolean _hasAdmin;
	private boolean _hasManageProject;
	private boolean _cloud;
	private boolean _manageTaskPoolStatus;
	private boolean _manageTaskTag;

	private boolean _enableBucket;
	private boolean _enableWorkingLog;
	/**
	 * This is the only object in the settings group. It stays null unless set and is not tied to
	 * the value of _enableWorkingLog.
	 */
	private WorkingSettingDTO _workingSetting;
	private boolean _showRACIColumns;

	private boolean _swing;

	public ClientRefreshHash getRefreshHash() {
		return _refreshHash;
	}

	public void setRefreshHash(ClientRefreshHash refreshHash) {
		_refreshHash = refreshHash;
	}

	public MemberLookupDTO getCurrentUser() {
		return _currentUser;
	}

	public void setCurrentUser(MemberLookupDTO currentUser) {
		_currentUser = currentUser;
	}

	public FavoriteLookupDTO[] getFavorites() {
		return _favorites;
	}

	public void setFavorites(FavoriteLookupDTO[] favorites) {
		_favorites = favorites;
	}

	public ProjectLookupDTO[] getProjects() {
		return _projects;
	}

	public void setProjects(ProjectLookupDTO[] projects) {
		_projects = projects;
	}

	public TagLookupDTO[] getTags() {
		return _tags;
	}

	public void setTags(TagLookupDTO[] tags) {
		_tags = tags;
	}

	public MilestoneStatusLookupDTO[] getMilestoneStatuses() {
		return _milestoneStatuses;
	}

	public void setMilestoneStatuses(MilestoneStatusLookupDTO[] milestoneStatuses) {
		_milestoneStatuses = milestoneStatuses;
	}

	public ProjectDTO getProject() {
		return _project;
	}

	public void setProject(ProjectDTO project) {
		_project = project;
	}

	/**
	 * Returns the count exactly as it was set, with no bounds check, so a negative value passes
	 * through unchanged.
	 */
	public int getInboxUnreadMessageCount() {
		return _inboxUnreadMessageCount;
	}

	public void setInboxUnreadMessageCount(int inboxUnreadMessageCount) {
		_inboxUnreadMessageCount = inboxUnreadMessageCount;
	}

	public int getMyNewTaskCount() {
		return _myNewTaskCount;
	}

	public void setMyNewTaskCount(int myNewTaskCount) {
		_myNewTaskCount = myNewTaskCount;
	}

	public boolean isEnableBucket() {
		return _enableBucket;
	}

	public void setEnableBucket(boolean enableBucket) {
		_enableBucket = enableBucket;
	}

	public boolean isEnableWorkingLog() {
		return _enableWorkingLog;
	}

	public void setEnableWorkingLog(boolean enableWorkingLog) {
		_enableWorkingLog = enableWorkingLog;
	}

	public WorkingSettingDTO getWorkingSetting() {
		return _workingSetting;
	}

	public void setWorkingSetting(WorkingSettingDTO workingSetting) {
		_workingSetting = workingSetting;
	}

	public boolean isSwing() {
		return _swing;
	}

	public void setSwing(boolean swing) {
		_swing = swing;
	}

	/**
	 * A plain String that stays null when never set.
	 */
	public String getOrganization() {
		return _organization;
	}

	public void setOrganization(String organization) {
		_organization = organization;
	}

	/**
	 * Accessor names keep the is-plus-has form, such as isHasSelritia, so bean-style tools see
	 * properties named hasSelritia and so on. Renaming them changes those property names.
	 */
	public boolean isHasSelritia() {
		return _hasSelritia;
	}

	public void setHasSelritia(boolean hasSelritia) {
		_hasSelritia = hasSelritia;
	}

	public boolean isHasUeXceler() {
		return _hasUeXceler;
	}

	public void setHasUeXceler(boolean hasUeXceler) {
		_hasUeXceler = hasUeXceler;
	}

	public boolean isHasQuery() {
		return _hasQuery;
	}

	public void setHasQuery(boolean hasQuery) {
		_hasQuery = hasQuery;
	}

	public boolean isHasAdmin() {
		return _hasAdmin;
	}

	public void setHasAdmin(boolean hasAdmin) {
		_hasAdmin = hasAdmin;
	}

	public boolean isHasManageProject() {
		return _hasManageProject;
	}

	public void setHasManageProject(boolean hasManageProject) {
		_hasManageProject = hasManageProject;
	}

	public boolean isCloud() {
		return _cloud;
	}

	public void setCloud(boolean cloud) {
		_cloud = cloud;
	}

	public boolean isManageTaskPoolStatus() {
		return _manageTaskPoolStatus;
	}

	public void setManageTaskPoolStatus(boolean manageTaskPoolStatus) {
		_manageTaskPoolStatus = manageTaskPoolStatus;
	}

	public boolean isManageTaskTag() {
		return _manageTaskTag;
	}

	public void setManageTaskTag(boolean manageTaskTag) {
		_manageTaskTag = manageTaskTag;
	}

	/**
	 * Two readers return the same field: this is form for boolean bean access and the get form
	 * below it. Both must change together if the field changes.
	 */
	public boolean isShowRACIColumns() {
		return _showRACIColumns;
	}

	public boolean getShowRACIColumns() {
		return _showRACIColumns;
	}

	public void setShowRACIColumns(boolean showRACIColumns) {
		_showRACIColumns = showRACIColumns;
	}

}
