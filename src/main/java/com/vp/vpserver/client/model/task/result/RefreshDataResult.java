/*
 * Carries one serializable bundle of data back to a client: a ClientRefreshHash plus optional
 * sections for a milestone view, a tag view, a single task's details, the user's inbox and tasks,
 * and shared lookup lists. Every member is a plain field with a getter and setter and no logic, so
 * a caller fills only the sections it needs and leaves the rest at their defaults. Unset reference
 * fields read back as null and the one boolean reads back as false, so a consumer has to treat
 * null as "not sent" rather than as empty.
 */
package com.vp.vpserver.client.model.task.result;

import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.ProjectLookupDTO;
import com.vp.vpserver.client.model.task.PropertyDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.UserStoryDTO;

import java.io.Serializable;

public class RefreshDataResult implements Serializable{

	/**
	 * Set and read independently of every other field; RequestResult carries the same
	 * ClientRefreshHash type next to its single value, so both result shapes expose it through
	 * getRefreshHash.
	 */
	private ClientRefreshHash _refreshHash;

	// milestone detail dashboard
	private Integer _milestoneTotalNonClosedTasks;
	/**
	 * Counts are boxed Integer, so an unset count stays null and can be told apart from a real
	 * zero; unboxing a null one into an int throws a NullPointerException.
	 */
	private Integer _milestoneTotalClosedTasks;
	/**
	 * Milestone tasks and project tasks are separate arrays, each with its own dependency array
	 * below, so either set can be filled or left null independently of the other.
	 */
	private TaskDTO[] _milestoneTasks;
	private TaskDTO[] _projectTasks;
	private TaskDependencyDTO[] _milestoneTaskDependencies;
	private TaskDependencyDTO[] _projectTaskDependencies;
	/**
	 * _milestoneProperty and _tagProperty share the PropertyDTO type but are separate slots, each
	 * filled only through its own setter.
	 */
	private PropertyDTO _milestoneProperty;
	private UserStoryDTO[] _milestoneUserStories;

	// tag detail dashboard
	private TagTaskDTO[] _tagTasks;
	private PropertyDTO _tagProperty;
	/**
	 * The tag section counts "active" tasks where the milestone section counts "non-closed" ones;
	 * nothing here computes either, so whoever builds the result must set each one.
	 */
	private Integer _tagTotalActiveTasks;
	private Integer _tagTotalClosedTasks;

	// task details
	private TaskDetailDTO _task;
	/**
	 * Nothing in this class ties this lookup to _task, so setting one never updates the other.
	 */
	private MilestoneLookupDTO _taskMilestone;
	/**
	 * The three sub-task counts are stored values, not derived from _subTasks; for example a
	 * result can carry a total of 12 alongside a _subTasks array of 5 entries or null.
	 */
	private Integer _taskTotalSubTasks;
	private Integer _taskMyAssignedSubTasks;
	private Integer _taskClosedSubTasks;
	private TaskDTO[] _subTasks;
	private TaskAttachmentDTO[] _attachments;

	// entire app specific data:
	private Integer _inboxUnreadMessageCount;
	/**
	 * The unread count is stored separately and is not computed from the contents of this array.
	 */
	private InboxMessageDTO[] _inboxMessages;
	private Integer _myNewTaskCount;
	private Integer _memberTotalTasks;
	/**
	 * Holds AssignedTaskDTO entries, a different type from the TaskDTO arrays used for milestone,
	 * project and sub-task lists.
	 */
	private AssignedTaskDTO[] _myTasks;
	private LogDTO[] _logs;

	// global data
	private TagLookupDTO[] _tags;
	private FavoriteLookupDTO[] _favorites;
	private MemberLookupDTO[] _members;
	private MilestoneStatusLookupDTO[] _milestoneStatuses;
	private MilestoneLookupDTO[] _milestones;
	/**
	 * Primitive boolean, so an instance whose setter is never called reports false rather than
	 * unknown.
	 */
	private boolean _hasClosedMilestone;
	private ProjectLookupDTO[] _projects;
	/**
	 * Same MemberLookupDTO type as the entries of _members, but held in its own field.
	 */
	private MemberLookupDTO _profile;
	private TaskStageDetailDTO _taskStageDetail;
	private TaskStageDTO[] _taskStages;
	
	public ClientRefreshHash getRefreshHash() {
		return _refreshHash;
	}
	
	public void setRefreshHash(ClientRefreshHash refreshHash) {
		_refreshHash = refreshHash;
	}
	
	/**
	 * Array getters return the stored array itself and setters keep the caller's array as passed,
	 * so element changes made on either side are seen by the other.
	 */
	public TaskDTO[] getMilestoneTasks() {
		return _milestoneTasks;
	}
	
	public void setMilestoneTasks(TaskDTO[] tasks) {
		_milestoneTasks = tasks;
	}
	
	public TaskDependencyDTO[] getMilestoneTaskDependencies() {
		return _milestoneTaskDependencies;
	}
	
	public void setMilestoneTaskDependencies(TaskDependencyDTO[] dependencies) {
		_milestoneTaskDependencies = dependencies;
	}

	public TaskDependencyDTO[] getProjectTaskDependencies() {
		return _projectTaskDependencies;
	}
	
	public void setProjectTaskDependencies(TaskDependencyDTO[] dependencies) {
		_projectTaskDependencies = dependencies;
	}

	public TaskDTO[] getProjectTasks() {
		return _projectTasks;
	}
	
	public void setProjectTasks(TaskDTO[] projectTasks) {
		_projectTasks = projectTasks;
	}
	
	public Integer getMilestoneTotalNonClosedTasks() {
		return _milestoneTotalNonClosedTasks;
	}
	
	public void setMilestoneTotalNonClosedTasks(Integer milestoneTotalNonClosedTasks) {
		_milestoneTotalNonClosedTasks = milestoneTotalNonClosedTasks;
	}
	
	public Integer getMilestoneTotalClosedTasks() {
		return _milestoneTotalClosedTasks;
	}
	
	public void setMilestoneTotalClosedTasks(Integer milestoneTotalClosedTasks) {
		_milestoneTotalClosedTasks = milestoneTotalClosedTasks;
	}
	
	public PropertyDTO getMilestoneProperty() {
		return _milestoneProperty;
	}
	
	public void setMilestoneProperty(PropertyDTO milestoneProperty) {
		_milestoneProperty = milestoneProperty;
	}
	
	public UserStoryDTO[] getMilestoneUserStories() {
		return _milestoneUserStories;
	}
	
	public void setMilestoneUserStories(UserStoryDTO[] milestoneUserStories) {
		_milestoneUserStories = milestoneUserStories;
	}
	
	public TagTaskDTO[] getTagTasks() {
		return _tagTasks;
	}
	
	public void setTagTasks(TagTaskDTO[] tagTasks) {
		_tagTasks = tagTasks;
	}
	
	public PropertyDTO getTagProperty() {
		return _tagProperty;
	}
	
	public void setTagProperty(PropertyDTO tagProperty) {
		_tagProperty = tagProperty;
	}
	
	public Integer getTagTotalActiveTasks() {
		return _tagTotalActiveTasks;
	}
	
	public void setTagTotalActiveTasks(Integer tagTotalActiveTasks) {
		_tagTotalActiveTasks = tagTotalActiveTasks;
	}
	
	public Integer getTagTotalClosedTasks() {
		return _tagTotalClosedTasks;
	}
	
	public void setTagTotalClosedTasks(Integer tagTotalClosedTasks) {
		_tagTotalClosedTasks = tagTotalClosedTasks;
	}
	
	public TaskDetailDTO getTask() {
		return _task;
	}
	
	public void setTask(TaskDetailDTO task) {
		_task = task;
	}
	
	public MilestoneLookupDTO getTaskMilestone() {
		return _taskMilestone;
	}
	
	public void setTaskMilestone(MilestoneLookupDTO taskMilestone) {
		_taskMilestone = taskMilestone;
	}
	
	public Integer getTaskTotalSubTasks() {
		return _taskTotalSubTasks;
	}
	
	public void setTaskTotalSubTasks(Integer taskTotalSubTasks) {
		_taskTotalSubTasks = taskTotalSubTasks;
	}
	
	public Integer getTaskMyAssignedSubTasks() {
		return _taskMyAssignedSubTasks;
	}
	
	public void setTaskMyAssignedSubTasks(Integer taskMyAssignedSubTasks) {
		_taskMyAssignedSubTasks = taskMyAssignedSubTasks;
	}
	
	public Integer getTaskClosedSubTasks() {
		return _taskClosedSubTasks;
	}
	
	public void setTaskClosedSubTasks(Integer taskClosedSubTasks) {
		_taskClosedSubTasks = taskClosedSubTasks;
	}
	
	public void setSubTasks(TaskDTO[] subTasks) {
		_subTasks = subTasks;
	}
	
	public TaskDTO[] getSubTasks() {
		return _subTasks;
	}
	
	public TaskAttachmentDTO[] getAttachments() {
		return _attachments;
	}
	
	public void setAttachments(TaskAttachmentDTO[] attachments) {
		_attachments = attachments;
	}
	
	public Integer getInboxUnreadMessageCount() {
		return _inboxUnreadMessageCount;
	}
	
	public void setInboxUnreadMessageCount(Integer inboxUnreadMessageCount) {
		_inboxUnreadMessageCount = inboxUnreadMessageCount;
	}
	
	public InboxMessageDTO[] getInboxMessages() {
		return _inboxMessages;
	}
	
	public void setInboxMessages(InboxMessageDTO[] inboxMessages) {
		_inboxMessages = inboxMessages;
	}
	
	public Integer getMyNewTaskCount() {
		return _myNewTaskCount;
	}
	
	public void setMyNewTaskCount(Integer myNewTaskCount) {
		_myNewTaskCount = myNewTaskCount;
	}
	
	public AssignedTaskDTO[] getMyTasks() {
		return _myTasks;
	}
	
	public void setMyTasks(AssignedTaskDTO[] myTasks) {
		_myTasks = myTasks;
	}
	
	public Integer getMemberTotalTasks() {
		return _memberTotalTasks;
	}
	
	public void setMemberTotalTasks(Integer memberTotalTasks) {
		_memberTotalTasks = memberTotalTasks;
	}
	
	public LogDTO[] getLogs() {
		return _logs;
	}
	
	public void setLogs(LogDTO[] logs) {
		_logs = logs;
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
	
	public FavoriteLookupDTO[] getFavorites() {
		return _favorites;
	}
	
	public void setFavorites(FavoriteLookupDTO[] favorites) {
		_favorites = favorites;
	}
	
	public MemberLookupDTO[] getMembers() {
		return _members;
	}
	
	public void setMembers(MemberLookupDTO[] members) {
		_members = members;
	}
	
	public MilestoneLookupDTO[] getMilestones() {
		return _milestones;
	}
	
	public void setMilestones(MilestoneLookupDTO[] milestones) {
		_milestones = milestones;
	}
	
	public void setHasClosedMilestone(boolean hasClosedMilestone){
		this._hasClosedMilestone = hasClosedMilestone;
	}
	
	/**
	 * With a getter named isHasClosedMilestone, JavaBeans introspection reports this property as
	 * hasClosedMilestone.
	 */
	public boolean isHasClosedMilestone(){
		return this._hasClosedMilestone;
	}
	
	public void setProjects(ProjectLookupDTO[] projects){
		_projects = projects;
	}
	
	public ProjectLookupDTO[] getProjects(){
		return _projects;
	}
	
	public void setProfile(MemberLookupDTO profile){
		_profile = profile;
	}
	
	public MemberLookupDTO getProfile(){
		return _profile;
	}

	public TaskStageDetailDTO getTaskStageDetail() {
		return _taskStageDetail;
	}
	
	public void setTaskStageDetail(TaskStageDetailDTO tsd) {
		_taskStageDetail = tsd;
	}
	
	public TaskStageDTO[] getTaskStages() {
		return _taskStages;
	}
	
	public void setTaskStages(TaskStageDTO[] taskStages) {
		_taskStages = taskStages;
	}
	
}
