/*
 * Pairs a RequestType with its TWKTaskManagerRequestData, the single object a client request is
 * decoded into. The type tells which data subclass belongs with it, but nothing in this class
 * checks that the two match.
 */
package com.vp.task.model;

import java.io.Serializable;

/**
 * One task request from the native client: its type selects the operation, the data carries its fields.
 */
public class TWKTaskManagerRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The operations of the task protocol. */
	public enum RequestType {
		/**
		 * Enum constants are serialized by name, so renaming one breaks decoding of requests that
		 * use the old name, while adding or reordering constants does not.
		 */
		Init, Refresh, SelectMilestone, FetchMilestoneTasks, FetchProjectTasks, CreateTask, DeleteTask, DeleteAttachment,
		EditMilestone, ListMilestones, ListAllMembers, CreateMilestone, ChangeMilestoneStatus, CloseMilestone, DeleteMilestone,
		ListProjectTasks, MilestoneChangeTaskPriority, ProjectChangeMilestone, ListMyTasks, SelectTag, ChangeTagTaskCriteria,
		FetchTagTasks, SearchTasks, FetchSearchTasks, MemberScheduleTask, CreateMemberTask, PreviewTask, SelectTask, UpdateTask,
		GetTaskProject, AddTag, ChangeRepeativeSetting, ListLogs, FollowTask, HideTask, PostComment, ChangeRemindMeBefore,
		UploadFile, QueryUploadFile, RemoveUploadFile, ShowAttachment, ShowSubTask, CreateSubTask, ChangeSubTaskPriority,
		AttachUploadedFile, ShowInbox, ShowOldReadMessages, ExpandInboxMessage, MarkInboxMessageAsRead, ScheduleMessageTask,
		GetMilestoneDescription, GetHolidayMonths, CreateTag, UpdateTag, DeleteTag, MassChangeAssignee, MassChangeTaskPool,
		TestConnection
	}

	/**
	 * Leaves both fields null until the setters supply them.
	 */
	public TWKTaskManagerRequest() {
	}

	/**
	 * Stores both arguments as given, with no null check and no check that the data subclass fits
	 * the type.
	 */
	public TWKTaskManagerRequest(RequestType requestType, TWKTaskManagerRequestData requestData) {
		this.requestType = requestType;
		this.requestData = requestData;
	}

	private RequestType requestType;
	private TWKTaskManagerRequestData requestData;

	public RequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}

	public TWKTaskManagerRequestData getRequestData() {
		return requestData;
	}

	public void setRequestData(TWKTaskManagerRequestData requestData) {
		this.requestData = requestData;
	}
}
