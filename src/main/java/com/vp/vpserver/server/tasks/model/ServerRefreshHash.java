/*
 * Tracks one task client's refresh state: who the client is, which view it is showing, the last
 * hash it reported for each data set, and flags marking which data sets must be reloaded. Most
 * hash setters also raise the matching reload flag when given zero or a negative value. Once
 * raised, a flag stays true until its setXReload(false) is called, because a later positive hash
 * never lowers it. The six view objects (project, milestone, member tasks, inbox, tag, search
 * result) are kept mutually exclusive by their setters. Project permissions are cached per user
 * and reloaded whenever a lookup misses.
 */
package com.vp.vpserver.server.tasks.model;

import com.vp.vpserver.client.model.task.ProjectPermissionDTO;

import java.util.Map;
import java.util.TimeZone;

import app.task.MemberTaskService;

public class ServerRefreshHash
{
	private String _clientId;
	private short _clientType;
	private TimeZone _timeZone;
	private long _lastAccessAt;
	private int _orgId;

	private long _tagsHash;
	private long _favoritesHash;
	private long _projectsHash;
	private long _membersHash;
	private long _milestonesHash;
	private long _milestoneTasksHash;
	private long _projectTasksHash;
	private long _myTasksHash;
	private long _taskHash;
	private long _taskLogsHash;
	
	// sc task
	private long _milestoneHash;
	private long _inboxHash;
	private long _subTasksHash;
	private long _stagesHash;
	private long _stageHash;
	private long _taskAttachmentsHash;
	private long _stageAttachmentsHash;

	// sc tag
	private long _tagHash;
	private long _tagTasksHash;
	private long _milestoneStatusesHash;

	/**
	 * Reload flags start false and become true either through a caller or through the hash setter
	 * for the same data set. Nothing in this class clears them on its own; only a caller passing
	 * false does.
	 */
	private boolean _tagsReload = false;
	private boolean _favoritesReload = false;
	private boolean _projectsReload = false;
	private boolean _membersReload = false;
	private boolean _milestonesReload = false;
	private boolean _projectTasksReload = false;
	/**
	 * This flag and _myTasksReload below are not raised by their hash setters. Only
	 * setMilestoneTasksReload and setMyTasksReload change them.
	 */
	private boolean _milestoneTasksReload = false;
	private boolean _myTasksReload = false;
	private boolean _subTasksReload = false;
	private boolean _taskAttachmentsReload = false;
	private boolean _tagTasksReload = false;
	private boolean _milestoneStatusesReload = false;
	
	private boolean _taskReload = false;
	/**
	 * Unlike the flags paired with a hash, this one and _milestoneUserStoriesReload change only
	 * through their own setters.
	 */
	private boolean _taskMilestoneReload = false;
	
	private boolean _milestoneReload = false;
	private boolean _inboxReload = false;
	private boolean _tagReload = false;
	private boolean _milestoneUserStoriesReload = false;
	
	private boolean _stageReload = false;
	private boolean _stagesReload = false;
	
	/**
	 * Has no initialiser, but a boolean field still starts false, the same as the flags above.
	 */
	private boolean _stageAttachmentsReload;
	
	
	private int _projectId;
	private boolean _showClosedMilestones = false;
	/**
	 * Plain change markers, set and cleared only by callers through their setters.
	 */
	private boolean _inboxUnreadMessageCountChanged = false;
	private boolean _myNewTaskCountChanged = false;
	
	/**
	 * Filled lazily by getProjectPermission from MemberTaskService for _userInfoId. It stays null
	 * until the first lookup and is replaced whole on each reload.
	 */
	private Map<Integer, ProjectPermissionDTO> _projectPermissionMap;
	
	/**
	 * At most one of these six view fields (all but _showingTask) is non-null at a time, because
	 * each view setter nulls the other five.
	 */
	private ShowingMilestone _showingMilestone;
	private ShowingProject _showingProject;
	/**
	 * A sub-view that can coexist with a milestone view. setShowingTask changes only this field.
	 */
	private ShowingTask _showingTask;
	private ShowingMemberTasks _showingMemberTasks;
	private ShowingInbox _showingInbox;
	private ShowingTag _showingTag;
	private ShowingSearchResult _showingSearchResult;
	private int _userInfoId;
	private boolean _profileChanged;
	private boolean _milestoneTaskDependencyReload;
	private boolean _projectTaskDependencyReload;

	public String getClientId()
	{
		return _clientId;
	}

	/**
	 * A null time zone falls back to the JVM default, so this path never stores null. The
	 * userInfoId set here is the key getProjectPermission later uses to load permissions, so set
	 * it before any permission lookup.
	 */
	public void setClientId(String clientId, int userInfoId, TimeZone timeZone)
	{
		_clientId = clientId;
		_userInfoId = userInfoId;
		if (timeZone == null)
			this._timeZone = TimeZone.getDefault();
		else
			this._timeZone = timeZone;
	}

	public int getUserInfoId()
	{
		return _userInfoId;
	}

	public TimeZone getTimeZone()
	{
		return _timeZone;
	}

	public void setClientType(short clientType)
	{
		_clientType = clientType;
	}

	public short getClientType()
	{
		return _clientType;
	}

	public long getLastAccessAt()
	{
		return _lastAccessAt;
	}

	public void setLastAccessAt(long lastAccessAt)
	{
		_lastAccessAt = lastAccessAt;
	}

	public int getOrgId()
	{
		return _orgId;
	}

	public void setOrgId(int orgId)
	{
		_orgId = orgId;
	}

	public int getProjectId()
	{
		return _projectId;
	}

	public void setProjectId(int projectId)
	{
		_projectId = projectId;
	}

	public boolean isShowClosedMilestones()
	{
		return _showClosedMilestones;
	}

	public void setShowClosedMilestones(boolean showClosedMilestones)
	{
		this._showClosedMilestones = showClosedMilestones;
	}

	public long getTagsHash()
	{
		return _tagsHash;
	}

	/**
	 * The reload flag is sticky. For example, setTagsHash(0) raises _tagsReload, and a later
	 * setTagsHash(42) leaves it true until setTagsReload(false) is called. The same rule holds for
	 * every setter below that tests its hash.
	 */
	public void setTagsHash(long tagsHash)
	{
		this._tagsHash = tagsHash;
		if (!_tagsReload && tagsHash <= 0)
			_tagsReload = true;
	}

	public long getMilestoneStatusesHash() {
		return _milestoneStatusesHash;
	}

	public void setMilestoneStatusesHash(long milestoneStatusesHash) {
		this._milestoneStatusesHash = milestoneStatusesHash;
		if (!_milestoneStatusesReload && milestoneStatusesHash <= 0)
			_milestoneStatusesReload = true;
	}

	public long getFavoritesHash()
	{
		return _favoritesHash;
	}

	public void setFavoritesHash(long favoritesHash)
	{
		this._favoritesHash = favoritesHash;
		if (!_favoritesReload && favoritesHash <= 0)
			_favoritesReload = true;
	}

	public long getProjectsHash()
	{
		return _projectsHash;
	}

	public void setProjectsHash(long projectsHash)
	{
		this._projectsHash = projectsHash;
		if (!_projectsReload && projectsHash <= 0)
			_projectsReload = true;
	}

	public long getMembersHash()
	{
		return _membersHash;
	}

	public void setMembersHash(long membersHash)
	{
		this._membersHash = membersHash;
		if (!_membersReload && membersHash <= 0)
			_membersReload = true;
	}

	public long getMilestonesHash()
	{
		return _milestonesHash;
	}

	public void setMilestonesHash(long milestonesHash)
	{
		this._milestonesHash = milestonesHash;
		if (!_milestonesReload && milestonesHash <= 0)
			_milestonesReload = true;
	}

	public long getMilestoneTasksHash()
	{
		return _milestoneTasksHash;
	}

	/**
	 * Stores the hash only: zero or less does not raise _milestoneTasksReload here.
	 */
	public void setMilestoneTasksHash(long milestoneTasksHash)
	{
		this._milestoneTasksHash = milestoneTasksHash;
	}

	public long getProjectTasksHash()
	{
		return _projectTasksHash;
	}

	public void setProjectTasksHash(long projectTasksHash)
	{
		this._projectTasksHash = projectTasksHash;
		if (!_projectTasksReload && projectTasksHash <= 0)
			_projectTasksReload = true;
	}

	public long getMyTasksHash()
	{
		return _myTasksHash;
	}

	/**
	 * Stores the hash only; _myTasksReload is left untouched whatever the value.
	 */
	public void setMyTasksHash(long myTasksHash)
	{
		this._myTasksHash = myTasksHash;
	}

	public long getTaskHash()
	{
		return _taskHash;
	}

	public void setTaskHash(long taskHash)
	{
		this._taskHash = taskHash;
		if (!_taskReload && taskHash <= 0)
			_taskReload = true;
	}

	public long getMilestoneHash() {
		return _milestoneHash;
	}

	public void setMilestoneHash(long milestoneHash) {
		this._milestoneHash = milestoneHash;
		if (!this._milestoneReload && milestoneHash <= 0)
			this._milestoneReload = true;
	}

	public long getInboxHash() {
		return _inboxHash;
	}

	public void setInboxHash(long inboxHash) {
		this._inboxHash = inboxHash;
		if (!this._inboxReload && inboxHash <= 0)
			this._inboxReload = true;
	}

	public long getSubTasksHash() {
		return _subTasksHash;
	}

	public void setSubTasksHash(long subTasksHash) {
		this._subTasksHash = subTasksHash;
		if (!this._subTasksReload && subTasksHash <= 0)
			this._subTasksReload = true;
	}

	public long getStageHash() {
		return _stageHash;
	}

	public void setStageHash(long stageHash) {
		this._stageHash = stageHash;
		if (!this._stageReload && stageHash <= 0)
			this._stageReload = true;
	}

	public long getStagesHash() {
		return _stagesHash;
	}

	public void setStagesHash(long stagesHash) {
		this._stagesHash = stagesHash;
		if (!this._stagesReload && stagesHash <= 0)
			this._stagesReload = true;
	}

	public long getTaskAttachmentsHash() {
		return _taskAttachmentsHash;
	}

	public void setTaskAttachmentsHash(long taskAttachmentsHash) {
		this._taskAttachmentsHash = taskAttachmentsHash;
		if (!this._taskAttachmentsReload && taskAttachmentsHash <= 0)
			this._taskAttachmentsReload = true;
	}

	public long getTagHash() {
		return _tagHash;
	}

	public void setTagHash(long tagHash) {
		this._tagHash = tagHash;
		if (!_tagReload && tagHash <= 0)
			_tagReload = true;
	}

	public long getTagTasksHash() {
		return _tagTasksHash;
	}

	public void setTagTasksHash(long tagTasksHash) {
		this._tagTasksHash = tagTasksHash;
		if (!_tagTasksReload && tagTasksHash <= 0)
			_tagTasksReload = true;
	}

	public boolean isTagsReload()
	{
		return _tagsReload;
	}

	public void setTagsReload(boolean tagsReload)
	{
		this._tagsReload = tagsReload;
	}

	public boolean isMilestoneStatusesReload() {
		return _milestoneStatusesReload;
	}

	public void setMilestoneStatusesReload(boolean _milestoneStatusesReload) {
		this._milestoneStatusesReload = _milestoneStatusesReload;
	}

	public boolean isFavoritesReload()
	{
		return _favoritesReload;
	}

	public void setFavoritesReload(boolean favoritesReload)
	{
		this._favoritesReload = favoritesReload;
	}

	public boolean isProjectsReload()
	{
		return _projectsReload;
	}

	public void setProjectsReload(boolean projectsReload)
	{
		this._projectsReload = projectsReload;
	}

	public boolean isMembersReload()
	{
		return _membersReload;
	}

	public void setMembersReload(boolean membersReload)
	{
		this._membersReload = membersReload;
	}

	public boolean isMilestonesReload()
	{
		return _milestonesReload;
	}

	public void setMilestonesReload(boolean milestonesReload)
	{
		this._milestonesReload = milestonesReload;
	}

	public boolean isMilestoneTasksReload()
	{
		return _milestoneTasksReload;
	}

	public void setMilestoneTasksReload(boolean milestoneTasksReload)
	{
		this._milestoneTasksReload = milestoneTasksReload;
	}

	public boolean isProjectTasksReload()
	{
		return _projectTasksReload;
	}

	public void setProjectTasksReload(boolean projectTasksReload)
	{
		this._projectTasksReload = projectTasksReload;
	}

	public boolean isMyTasksReload()
	{
		return _myTasksReload;
	}

	public void setMyTasksReload(boolean myTasksReload)
	{
		this._myTasksReload = myTasksReload;
	}

	public boolean isTaskReload()
	{
		return _taskReload;
	}

	public void setTaskReload(boolean taskReload)
	{
		this._taskReload = taskReload;
	}

	public boolean isTaskMilestoneReload() {
		return _taskMilestoneReload;
	}

	public void setTaskMilestoneReload(boolean taskMilestoneReload) {
		this._taskMilestoneReload = taskMilestoneReload;
	}

	public boolean isMilestoneReload() {
		return _milestoneReload;
	}

	public void setMilestoneReload(boolean milestoneReload) {
		this._milestoneReload = milestoneReload;
	}

	public boolean isInboxReload() {
		return _inboxReload;
	}

	public void setInboxReload(boolean inboxReload) {
		this._inboxReload = inboxReload;
	}

	public boolean isSubTasksReload() {
		return _subTasksReload;
	}

	public void setSubTasksReload(boolean subTasksReload) {
		this._subTasksReload = subTasksReload;
	}

	public boolean isStageReload() {
		return _stageReload;
	}

	public void setStageReload(boolean stageReload) {
		this._stageReload = stageReload;
	}

	public boolean isStagesReload() {
		return _stagesReload;
	}

	public void setStagesReload(boolean stagesReload) {
		this._stagesReload = stagesReload;
	}

	public boolean isTaskAttachmentsReload() {
		return _taskAttachmentsReload;
	}

	public void setTaskAttachmentsReload(boolean taskAttachmentsReload) {
		this._taskAttachmentsReload = taskAttachmentsReload;
	}

	public boolean isTagReload() {
		return _tagReload;
	}

	public void setTagReload(boolean tagReload) {
		this._tagReload = tagReload;
	}

	public boolean isMilestoneUserStoriesReload() {
		return _milestoneUserStoriesReload;
	}

	public void setMilestoneUserStoriesReload(boolean milestoneUserStoriesReload) {
		this._milestoneUserStoriesReload = milestoneUserStoriesReload;
	}

	public boolean isTagTasksReload() {
		return _tagTasksReload;
	}

	public void setTagTasksReload(boolean tagTasksReload) {
		this._tagTasksReload = tagTasksReload;
	}

	public ShowingProject getShowingProject()
	{
		return _showingProject;
	}

	/**
	 * Choosing a project nulls every other view and the open task, so only the project view
	 * remains set.
	 */
	public void setShowingProject(ShowingProject showingProject)
	{
		this._showingProject = showingProject;
		
		this._showingMilestone = null;
		this._showingMemberTasks = null;
		this._showingInbox = null;
		this._showingTag = null;
		this._showingSearchResult = null;

		this._showingTask = null;
	}

	public ShowingMilestone getShowingMilestone()
	{
		return _showingMilestone;
	}

	/**
	 * Clears the other views like the rest of the view setters. With keepShowingTask true, a task
	 * set before this call survives the switch; with false, it is cleared too.
	 */
	public void setShowingMilestone(ShowingMilestone showingMilestone, boolean keepShowingTask)
	{
		this._showingMilestone = showingMilestone;
		
		this._showingProject = null;
		this._showingMemberTasks = null;
		this._showingInbox = null;
		this._showingTag = null;
		this._showingSearchResult = null;

		if (!keepShowingTask)
			this._showingTask = null;
	}

	public ShowingTask getShowingTask() {
		return _showingTask;
	}

	/**
	 * Sets only the task and leaves every view field as it was. Call this after the view setter,
	 * because a later view setter (other than a milestone one with keepShowingTask) would null it
	 * again.
	 */
	public void setShowingTask(ShowingTask showingTask) {
		this._showingTask = showingTask;
	}

	public ShowingMemberTasks getShowingMemberTasks()
	{
		return _showingMemberTasks;
	}

	public void setShowingMemberTasks(ShowingMemberTasks showingMemberTasks)
	{
		this._showingMemberTasks = showingMemberTasks;
		
		this._showingProject = null;
		this._showingMilestone = null;
		this._showingInbox = null;
		this._showingTag = null;
		this._showingSearchResult = null;

		this._showingTask = null;
	}

	public long getTaskLogsHash() {
		return _taskLogsHash;
	}

	/**
	 * Stores the hash only; unlike most hash setters, it raises no reload flag.
	 */
	public void setTaskLogsHash(long taskLogsHash) {
		this._taskLogsHash = taskLogsHash;
	}

	public ShowingInbox getShowingInbox() {
		return _showingInbox;
	}

	public void setShowingInbox(ShowingInbox showingInbox) {
		this._showingInbox = showingInbox;
		
		this._showingProject = null;
		this._showingMemberTasks = null;
		this._showingMilestone = null;
		this._showingTag = null;
		this._showingSearchResult = null;

		this._showingTask = null;
	}

	public ShowingTag getShowingTag() {
		return _showingTag;
	}

	public void setShowingTag(ShowingTag showingTag) {
		this._showingTag = showingTag;
		
		this._showingProject = null;
		this._showingMemberTasks = null;
		this._showingMilestone = null;
		this._showingInbox = null;
		this._showingSearchResult = null;

		this._showingTask = null;
	}

	public ShowingSearchResult getShowingSearchResult() {
		return _showingSearchResult;
	}

	/**
	 * Search results also replace the tag view and clear the open task, the same as the other view
	 * setters.
	 */
	public void setShowingSearchResult(ShowingSearchResult showingSearchResult) {
		this._showingSearchResult = showingSearchResult;
		
		this._showingTag = null;
		this._showingProject = null;
		this._showingMemberTasks = null;
		this._showingMilestone = null;
		this._showingInbox = null;

		this._showingTask = null;
	}

	public boolean isProfileChanged()
	{
		return _profileChanged;
	}

	public void setProfileChanged(boolean profileChanged)
	{
		this._profileChanged = profileChanged;
	}

	public boolean isInboxUnreadMessageCountChanged()
	{
		return _inboxUnreadMessageCountChanged;
	}

	public void setInboxUnreadMessageCountChanged(boolean inboxUnreadMessageCountChanged)
	{
		this._inboxUnreadMessageCountChanged = inboxUnreadMessageCountChanged;
	}

	public boolean isMyNewTaskCountChanged() {
		return _myNewTaskCountChanged;
	}

	public void setMyNewTaskCountChanged(boolean myNewTaskCountChanged) {
		this._myNewTaskCountChanged = myNewTaskCountChanged;
	}

	public long getStageAttachmentsHash() {
		return _stageAttachmentsHash;
	}

	public void setStageAttachmentsHash(long stageAttachmentsHash) {
		this._stageAttachmentsHash = stageAttachmentsHash;
		// Same sticky rule as setTagsHash: zero or less raises _stageAttachmentsReload, and it
		// stays true until it is set false.
		if (!this._stageAttachmentsReload && stageAttachmentsHash <= 0)
			this._stageAttachmentsReload = true;
	}

	public boolean isStageAttachmentsReload() {
		return _stageAttachmentsReload;
	}

	public void setStageAttachmentsReload(boolean stageAttachmentsReload) {
		this._stageAttachmentsReload = stageAttachmentsReload;
	}

	public void setMilestoneTaskDependencyReload(boolean milestoneTaskDependencyReload)
	{
		this._milestoneTaskDependencyReload = milestoneTaskDependencyReload;
	}
	
	public boolean isMilestoneTaskDependencyReload()
	{
		return _milestoneTaskDependencyReload;
	}

	public boolean isProjectTaskDependencyReload()
	{
		return _projectTaskDependencyReload;
	}
	
	public void setProjectTaskDependencyReload(boolean projectTaskDependencyReload)
	{
		this._projectTaskDependencyReload = projectTaskDependencyReload;
	}

	/**
	 * Looks the project up in the cached map. On a miss, including a cache that is still null, it
	 * reloads the whole map for _userInfoId and looks again. If the project is still absent, it
	 * returns a fresh default ProjectPermissionDTO that is not cached. For example, asking for
	 * project 7 when no loaded map holds it reloads on every call and returns a new default object
	 * each time. It never returns null.
	 */
	public ProjectPermissionDTO getProjectPermission(int projectId)
	{
		ProjectPermissionDTO permission = _projectPermissionMap == null ? null : _projectPermissionMap.get(projectId);
		if (permission == null)
		{
			//do a reload

			_projectPermissionMap = MemberTaskService.loadProjectPermissions(_userInfoId);
			permission = _projectPermissionMap == null ? null : _projectPermissionMap.get(projectId);
			if (permission == null)
				permission = new ProjectPermissionDTO();
		}
		return permission;
	}
}
