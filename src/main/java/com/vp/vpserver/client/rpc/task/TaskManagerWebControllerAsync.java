/*
 * Declares the asynchronous client side of a GWT remote procedure call service for task
 * management: projects, milestones, tasks, subtasks, tags, stages, inbox messages, attachments,
 * reports, statuses and dependencies. Each method returns void and hands its outcome to the
 * AsyncCallback given as its last parameter, which GWT later calls with onSuccess or onFailure, so
 * nothing has changed by the time the call itself returns. Apart from autoLogin and the two
 * session-object getters, every call also sends a ClientRefreshHash. Many replies are wrapped in
 * RequestResult, while others come back as a bare ClientRefreshHash, Boolean, Integer or Void.
 */
package com.vp.vpserver.client.rpc.task;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.task.AssignedTaskDTO;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.HolidayMonthDTO;
import com.vp.vpserver.client.model.task.InboxDTO;
import com.vp.vpserver.client.model.task.InboxMessageDTO;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.MemberLookupDTO;
import com.vp.vpserver.client.model.task.MemberTasksDTO;
import com.vp.vpserver.client.model.task.MessageLogDTO;
import com.vp.vpserver.client.model.task.MilestoneDTO;
import com.vp.vpserver.client.model.task.MilestoneLookupDTO;
import com.vp.vpserver.client.model.task.MilestoneStatusLookupDTO;
import com.vp.vpserver.client.model.task.ProjectDTO;
import com.vp.vpserver.client.model.task.ProjectMilestoneDTO;
import com.vp.vpserver.client.model.task.RepeativeSettingDTO;
import com.vp.vpserver.client.model.task.ReportInfoDTO;
import com.vp.vpserver.client.model.task.ReportTaskDTO;
import com.vp.vpserver.client.model.task.SearchTaskDTO;
import com.vp.vpserver.client.model.task.TWFileDTO;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.client.model.task.TagTaskDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskDTO;
import com.vp.vpserver.client.model.task.TaskDependencyDTO;
import com.vp.vpserver.client.model.task.TaskDetailDTO;
import com.vp.vpserver.client.model.task.TaskPoolResolveDTO;
import com.vp.vpserver.client.model.task.TaskPreviewDTO;
import com.vp.vpserver.client.model.task.TaskProjectDTO;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.result.AddTaskTagResult;
import com.vp.vpserver.client.model.task.result.ChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.ChangeRoleResult;
import com.vp.vpserver.client.model.task.result.ChangeStageOrderResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.ChangeTaskPoolWithSubtasksResult;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.FetchResult;
import com.vp.vpserver.client.model.task.result.LoginResult;
import com.vp.vpserver.client.model.task.result.MassChangeAssigneeResult;
import com.vp.vpserver.client.model.task.result.MassChangeDurationResult;
import com.vp.vpserver.client.model.task.result.MassChangeTaskPoolResult;
import com.vp.vpserver.client.model.task.result.PostCommentResult;
import com.vp.vpserver.client.model.task.result.RefreshDataResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.client.model.task.result.SimpleListResult;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;
import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;

import java.util.List;

/**
 * Callers use an implementation that GWT generates through GWT.create; it serializes the arguments
 * by value, sends them, and routes the reply or any thrown exception to the callback. The
 * interface puts no order on requests, so two calls sent back to back may complete in either
 * order. Code that needs one result before sending the next request has to make the second call
 * from inside the first callback's onSuccess.
 */
public interface TaskManagerWebControllerAsync
{
    /**
     * Takes only a user id and no ClientRefreshHash, and the LoginResult arrives through the
     * callback; it is one of three calls here that need no hash.
     */
    void autoLogin( int userid, AsyncCallback<LoginResult> callback);
    /**
     * Sends the client's current ClientRefreshHash and receives a RefreshDataResult; the same hash
     * type travels with almost every other request in this interface.
     */
    void refresh( ClientRefreshHash refreshHash, AsyncCallback<RefreshDataResult> refreshDataCallback );
    void selectProject(int projectId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ProjectDTO>> refreshDataCallback );
    /**
     * statusFilter is a boxed Integer, so null can be sent, which a primitive int could not carry;
     * the two boolean flags are told apart only by their position.
     */
    void selectMilestone(int milestoneId, short sortType, Integer statusFilter, boolean setFilter, boolean setCriteria, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MilestoneDTO>> refreshDataCallback );
    void selectTask( int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback );
    /**
     * The callback receives a bare ClientRefreshHash rather than a RequestResult, the same reply
     * shape used by the hide, follow, rename, mark and delete calls further down.
     */
    void hideSelectedTask( int taskId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    /**
     * Changing sort, status filter or the showCompleted flag returns the task list as a TaskDTO
     * array in a single reply, whereas fetchTasksInMilestone below also takes a maxDetail count
     * and replies with a FetchResult.
     */
    void changeMilestoneListTasksCrtieria(int milestoneId, short sortType, Integer statusFilter, boolean showCompleted, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO[]>>refreshDataCallback);
    void fetchTasksInMilestone(int milestoneId, int maxDetail, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<FetchResult<TaskDTO>>>refreshDataCallback);
    void kickOffMilestone(int milestoneId, boolean kickOff, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    void changeMilestoneDescription (int milestoneId, String description, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    void changeMilestoneName(int milestoneId, String name, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    /**
     * assigneeId and dueDate are boxed, so either may be null. GWT emulates Java long exactly, so
     * a Long date keeps all 64 bits instead of being rounded the way a JavaScript number would be
     * past 2^53.
     */
    void addTaskInMilestoneList(int milestoneId, String subject, Integer assigneeId, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO>> callback);
    void listTasksInProject(int projectId, short sortType, Integer statusFilter, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO[]>> refreshDataCallback);
    void fetchTasksInProject(int projectId, int maxDetail, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<FetchResult<TaskDTO>>> refreshDataCallback);
    void changeProjectListTasksCriteria(int projectId, short sortType, Integer statusFilter, boolean showCompleted, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO[]>> refreshDataCallback);
    void showMemberTasks(int projectId, short sortType, Integer statusFilter, Long startDate, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MemberTasksDTO>> refreshDataCallback);
    /**
     * Replies with a FetchResult of AssignedTaskDTO, the same element type that
     * changeMyTasksCriteria returns as a plain array.
     */
    void fetchMyTasks(int taskId, int maxDetail, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<FetchResult<AssignedTaskDTO>>> refreshDataCallback);
    void changeMyTasksCriteria(int projectId, short sortType, Integer statusFilter, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<AssignedTaskDTO[]>> refreshDataCallback);
    void selectProjectAndMilestone(int projectId, short sortType, Integer statusFilter, boolean isFirstTime, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ProjectMilestoneDTO>> refreshDataCallback );
    /**
     * GWT serializes the taskIds array as given, whether it is null, empty or full. returnStatusId
     * is boxed and may be null.
     */
    void scheduleTasks(int projectId, int[] taskIds, short selectedType, Integer returnStatusId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> rr);
    /**
     * Takes many task ids but a single milestoneId, along with an optional assigneeId that may be
     * null because it is boxed.
     */
    void changeMilestone(int[] taskIds, int milestoneId, Integer assigneeId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeTaskPoolWithSubtasksResult>> refreshDataCallback);
    /**
     * An id, an int array and a boxed criteria form the same shape as changeSubTaskPriority, which
     * has no isProject flag.
     */
    void changeMilestoneTaskPriority(int milestoneId, int[] data, Integer criteria, boolean isProject, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    void addTaskInMemberList(int projectId, String subject, int memberId, short statusFilter, Integer assigneeId, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<AssignedTaskDTO>> refreshDataCallback);
    void getTaskPreview(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskPreviewDTO>> refreshDataCallback);
    void changeTaskSubject(int taskId, int projectId, String subject, boolean addLog, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * File details travel as separate arrays rather than as one object per file: three name
     * arrays, then names, labels, ids, sizes, flags, kinds, types and orders. GWT matches
     * arguments by position, so adding a field means adding a parameter here and keeping its place
     * in step at every call site.
     */
    void changeTaskDescription(int taskId, int projectId, String value, String[] attachedFileNames, String[] attachedFileNames2, String[] attachedFileNames3,
            String objectText, String[] attName, String[] attLabels, Integer[] attIds, Integer[] attZSizes, Integer[] attFlags, Integer[] attKinds, String[] attTypes, int[] attOrders, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * assigneeId is a primitive int while verifyBy is a boxed Integer, so only the verifier can be
     * sent as null.
     */
    void changeTaskAssignee(int taskId, int assigneeId, Integer verifyBy, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeAssigneeResult>> refreshDataCallback);
    /**
     * Takes one nullable Long. moveTaskStartDate below sends two Longs in a single request, which
     * avoids two separate calls whose replies could arrive in either order.
     */
    void changeTaskStartDate(int taskId, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    void moveTaskStartDate(int taskId, Long startDate, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    void changeTaskRoleStatus(int taskId, String status, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * Unlike the neighbouring single-field edits, which reply with LogDTO entries, this one
     * replies with a ChangeRoleResult.
     */
    void changeTaskRole(int taskId, short role, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeRoleResult>> refreshDataCallback);
    void changeTaskDueDate(int taskId, int projectId, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * Every repeat field is a primitive, so none of them can be null; the reply is a
     * RepeativeSettingDTO rather than log entries.
     */
    void changeTaskRepeativeSetting(int taskId, short repeatType, int repeatCount, int unType, int repeatWeekdays, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<RepeativeSettingDTO>> refreshDataCallback);
    void changeTaskRemindBeforeDays(int taskId, Integer remindDays, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    /**
     * One boolean covers both following and unfollowing, while addFollower below names another
     * member by id instead.
     */
    void followTask(int taskId, boolean isFollow, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    void addFollower(int taskId, int memberId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * Identifies the upload by file name, unlike removeAttachment and removeBucketFiles, which
     * take int ids.
     */
    void removeUploadedFile(String fileName, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    /**
     * With more than twenty arguments, position is the only thing that binds each value to its
     * parameter, so reordering or inserting one means changing every caller the same way. The
     * boxed Short type, Integer replyId and Short subtype may be sent as null; the two booleans
     * may not.
     */
    void postComment(int taskId, int projectId, String comment, String[] attachedFileNames, String[] attachedFilePaths, String[] attachedFileTypes, String subject, String[] attcNames,
            String[] attcPaths, Integer[] attcIds, Integer[] attcTypes, Integer[] attcSizes, Integer[] attcFlags, String[] attcLabels, int[] attcOrders, Short type, Integer replyId, boolean isFollow, boolean subjectChanged, Short subtype, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<PostCommentResult>> refreshDataCallback);
    void changeTaskVerifyBy(int taskId, Integer verifierId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * intIds is a String array, not an int array, so those ids are sent as text. Most of the
     * single-file fields are boxed and may be null.
     */
    void attachUploadedFile(int taskId, Integer returnRole, String[] names, String[] labels, String[] intIds, String displayName2, String displayName, String tempName, Integer size, Integer flag,
            Integer ext, Integer authorId, String iconAuthor, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * Sends the selected ids as an int array and replies with LogDTO entries, as most task-editing
     * calls here do.
     */
    void attachBucketFiles(int taskId, int[] selectedIds, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback );
    /**
     * Returns the attachment data, while hideAttachments returns only a ClientRefreshHash;
     * subtasks and stages follow the same split between show and hide.
     */
    void showAttachments(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskAttachmentDTO[]>> refreshDataCallback);
    void hideAttachments(int taskId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    /**
     * Has exactly the same parameter and reply types as fetchLogs, so the compiler cannot catch a
     * call made to the wrong one of the two.
     */
    void listTaskLogs(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback );
    void fetchLogs(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback );
    void showSubTasks (int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO[]>> refreshDataCallback );
    void hideSubTasks (int taskId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    /**
     * dueDate is a nullable Long; the new subtask comes back as a TaskDTO inside RequestResult.
     */
    void createSubTask (int taskId, String subject, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDTO>> refreshDataCallback );
    void changeSubTaskPriority(int subTaskId, int[] data, Integer criteria, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback );
    void autoSaveTaskComment(int taskId, String comment, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * First of three overloads of createTaskInMilestone. GWT RPC accepts overloading, and Java
     * picks the form from the argument count and types; this one is the only overload with seven
     * parameters.
     */
    void createTaskInMilestone(int milestoneId, String subject, Integer assigneeId, Integer effort, Long dueDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback);
    void removeTaskTag(int taskId, int tagId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * Adds a tag by its text name, while removeTaskTag above removes one by int id, and the two
     * replies differ in type.
     */
    void addTaskTag(int taskId, String tagName, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<AddTaskTagResult>> dataCallback);
    /**
     * Replies with an Integer array rather than a ClientRefreshHash or log entries.
     */
    void deleteTask(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Integer[]>> refreshDataCallback);
    void showInbox(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<InboxDTO>> refreshDataCallback);
    /**
     * Overloaded by the form two lines down that also takes a taskId; this one sends only the
     * hash.
     */
    void markInboxMessageAsUnread(ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    void markInboxMessageAsRead(int taskId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    void markInboxMessageAsUnread(int taskId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    /**
     * maxDetail is a primitive int and the reply is a plain InboxMessageDTO array, not a
     * FetchResult.
     */
    void fetchInboxMessages(int maxDetail, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<InboxMessageDTO[]>> refreshDataCallback);
    void showReadMessages(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<InboxMessageDTO[]>> refreshDataCallback);
    void updateTaskTags(int returnRole, int[] ass, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    void showMesssage(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback);
    void expandMessage(int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MessageLogDTO[]>> refreshDataCallback);
    void scheduleMessageTask(int taskId, short type, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> rr);
    /**
     * The hash comes before the isAdd flag here rather than just before the callback, so arguments
     * must follow this declaration exactly.
     */
    void listMilestones(int returnRole, ClientRefreshHash refreshHash, boolean isAdd, AsyncCallback<RequestResult<MilestoneLookupDTO[]>> refreshDataCallback);
    void deleteMilestone(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    void createTaskPool(int returnRole, String name, String description, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MilestoneLookupDTO>> refreshDataCallback);
    void addTaskPoolToFavorite(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<FavoriteLookupDTO>> refreshDataCallback);
    void removeFavorite(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * taskId is a boxed Integer, so null can be passed, while role is a primitive short.
     */
    void selectTag(int returnRole, short role, Integer taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TagDTO>> refreshDataCallback);
    void changeTagListTasksCrtieria(int returnRole, short role, Integer taskId, boolean id, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<SimpleListResult<TagTaskDTO>>> refreshDataCallback);
    void deleteTag(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    void changeTagDescription(int returnRole, String text, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    void changeTagName(int returnRole, String text, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * Replies with a FetchResult of TagTaskDTO, while changeTagListTasksCrtieria above wraps the
     * same element type in SimpleListResult.
     */
    void fetchTasksInTag(int returnRole, int role, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<FetchResult<TagTaskDTO>>> refreshDataCallback);
    void changeTagColor(int returnRole, String color, String trimmed, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback );
    void createTag(String tag, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TagLookupDTO>> refreshDataCallback);
    /**
     * isMobile is a boxed Boolean and so has three states (true, false and null), while
     * contactExist is a primitive and can only be true or false.
     */
    void updateProfile(String name, String phone, String email, String language, Boolean isMobile, boolean contactExist, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    /**
     * Keyed by a String and sent with no ClientRefreshHash; the callback receives the
     * TaskDetailDTO itself, not wrapped in RequestResult.
     */
    void getNewTaskSessionObject (String key, AsyncCallback<TaskDetailDTO> refreshDataCallback);
    void getSearchTaskSessionObject (String key, AsyncCallback<String> refreshDataCallback);
    /**
     * Both this overload and the next take ten parameters. If a caller passes null in every
     * position where their types differ, Java cannot choose between them and the call fails to
     * compile, so one argument needs a cast.
     */
    void createTaskInMilestone(int milestoneId, String subject, String email, String phone, String email2, int[] data, Integer inboxTaskId, Long targetDate, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback);
    void createTaskInMilestone(int milestoneId, String subject, String description, int[] data, Integer criteria, Long dueDate, Integer remindDays, Integer verifiedBy,
            ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback);
    void listBucketFiles(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskAttachmentDTO[]>> refreshDataCallback);
    /**
     * The hash comes before the int array here, the reverse of most calls in this interface.
     */
    void removeBucketFiles(ClientRefreshHash refreshHash, int[] returnRole, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * Filters arrive as several int arrays plus boxed values that may be null. The reply wraps
     * SearchTaskDTO in SimpleListResult, while fetchTasksInSearch below returns a plain array of
     * the same type.
     */
    void searchTasks(String keys, int[] itemRoles, int[] projectIds, int[] ids, int[] idAssignedTo, Boolean ca, Integer listType, Long taskDate, Long contactLabel, short fieldFilter, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<SimpleListResult<SearchTaskDTO>>> refreshDataCallback);
    void fetchTasksInSearch(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<SearchTaskDTO[]>> refreshDataCallback);
    void listAllMembers(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MemberLookupDTO[]>> refreshDataCallback);
    void listProjectTaskPools(int returnRole, boolean addColor, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MilestoneLookupDTO[]>> refreshDataCallback);
    void removeAttachment(int returnRole, int setValue, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * Takes the same argument list as getReportInfo and differs only in its reply type, so one set
     * of report criteria can be sent to both. The six booleans are told apart only by position.
     */
    void listReportTasks(Long returnRole, Long type, int[] ids2, int[] ids, int state, boolean isAdd, boolean addSubtasks, boolean addOverdue, boolean list, boolean addArchived, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ReportTaskDTO[]>> refreshDataCallback);
    void getReportInfo(Long returnRole, Long type, int[] ids2, int[] ids, int state, boolean isAdd, boolean addSubtasks, boolean addOverdue, boolean list, boolean addArchived, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ReportInfoDTO>> refreshDataCallback);
    void getTaskProject(int returnRole, Integer authorId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskProjectDTO>> refreshDataCallback );
    void changeMilestoneInTaskDetail(int milestoneId, int reloaded, int projectId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeTaskPoolResult>> refreshDataCallback);
    /**
     * years and months are sent as two separate int arrays, and the reply is an array of
     * HolidayMonthDTO.
     */
    void loadHolidays(int[] years, int[] months, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<HolidayMonthDTO[]>> refreshDataCallback );
    void detachFromParent(int returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * The mass calls take task ids as an int array. massAddTag, massChangeStartDate and
     * massChangeDueDate reuse MassChangeAssigneeResult as their reply type, while
     * massChangeTaskPool and massChangeDuration have their own.
     */
    void massChangeAssignee(int[] ls, Integer returnRole, boolean addMilestone, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MassChangeAssigneeResult>> dataCallback);
    void massAddTag(int[] ls, int id, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MassChangeAssigneeResult>> dataCallback);
    void massChangeTaskPool(int[] selectedTasks, int i, int closeSubDialogBox, short closeInboxMessage, ClientRefreshHash refreshHash,
            AsyncCallback<RequestResult<MassChangeTaskPoolResult>> refreshDataCallback);
    void resolveMembers(int[] memberIds, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MemberLookupDTO[]>> refreshDataCallback);
    /**
     * Replies with a bare TaskPoolResolveDTO array and no RequestResult wrapper, unlike
     * resolveMembers just above.
     */
    void resolveTaskPools(int[] taskPoolIds, ClientRefreshHash refreshHash, AsyncCallback<TaskPoolResolveDTO[]> refreshDataCallback);
    /**
     * dueDateOffsetDays and defaultTaskDueDate are both boxed, so either may be sent as null.
     */
    void changeDefaultTaskDueDate(int selectedId, Integer dueDateOffsetDays, Long defaultTaskDueDate, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    void massChangeStartDate(int[] ls, Long returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MassChangeAssigneeResult>> dataCallback);
    void massChangeDueDate(int[] ls, Long returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MassChangeAssigneeResult>> dataCallback);
    /**
     * Unlike massChangeStartDate and massChangeDueDate, which take a nullable Long, this takes a
     * primitive int that cannot be null.
     */
    void massChangeDuration(int[] ls, int returnRole, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<MassChangeDurationResult>> dataCallback);
    void showStages(int projectId, int milestoneId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskStageDTO[]>> dataCallback);
    void hideStages(int authorId, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * Like changeTaskDescription, this sends file details as separate arrays. GWT matches them by
     * position, and mixing String and Integer arrays only partly protects against swapped
     * arguments.
     */
    void createStage(int returnRole, String name, String subject, Integer projectId, Long contactLabel, int previousMileId, String[] names, String[] labels, String[] zType, String displayName2, String[] ids, String[] flags, Integer[] sizes, Integer[] types, Integer[] authors, Integer[] icons, String[] attLabels, int[] orders, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<CreateStageResult>> dataCallback);
    /**
     * Replies with a TaskStageDetailDTO, while showStages above returns the stage list as an
     * array.
     */
    void selectStage(int returnRole, int setValue, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskStageDetailDTO>> refreshDataCallback);
    void deleteStage(int returnRole, int returnProjectId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<CreateStageResult>> refreshDataCallback);
    void restartStage(int returnRole, int authorId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> refreshDataCallback);
    /**
     * orderNo is boxed and may be null; the reply is a ChangeStageOrderResult.
     */
    void changeStageOrder(int returnRole, int newId, Integer orderNo, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeStageOrderResult>> refreshDataCallback);
    void duplicateTask(int returnRole, Long contactLabel, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDetailDTO>> refreshDataCallback);
    void changeStageAssigneeAndRestart(int returnRole, int authorId, Integer labelVal, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ChangeAssigneeResult>> refreshDataCallback);
    /**
     * Both arguments before the hash are Strings, including authorId.
     */
    void listTWFiles(String label, String authorId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TWFileDTO[]>> refreshDataCallback);
    void getProfileSettings(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    /**
     * The reply carries an Integer inside RequestResult. Nothing in this interface ties it to
     * unlockEditStatus, so any pairing of the two has to be kept by the caller, including on the
     * failure path.
     */
    void lockEditStatus(ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Integer>> refreshDataCallback);
    /**
     * Sends two MilestoneStatusLookupDTO arrays and a short array, and receives a boxed Short
     * array.
     */
    void saveStatuses(MilestoneStatusLookupDTO[] ss, MilestoneStatusLookupDTO[] ts,short[] names, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Short[]>> refreshDataCallback);
    void unlockEditStatus(short[] statusList, ClientRefreshHash refreshHash, AsyncCallback<ClientRefreshHash> refreshDataCallback);
    /**
     * Replies with a single boxed Short.
     */
    void proceedStatus(int value, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Short>> refreshDataCallback);
    void changeSettings(int type, Integer criteria, Long value, short setValue, int[] intValue, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<Boolean>> refreshDataCallback);
    /**
     * The callback gets a bare Boolean, with no RequestResult wrapper.
     */
    void checkDeleteStatus(short value, ClientRefreshHash refreshHash, AsyncCallback<Boolean> refreshDataCallback);
    /**
     * With AsyncCallback<Void>, onSuccess receives null, so only the fact of completion or failure
     * carries information.
     */
    void keepAlive(ClientRefreshHash refreshHash, AsyncCallback<Void> refreshDataCallback);

    /**
     * Role statuses travel as a plain String array in both directions, and the save call replies
     * with Void.
     */
    void listTaskRoleStatuses (int taskId, ClientRefreshHash refreshHash, AsyncCallback<String[]> refreshDataCallback);
    void saveTaskRoleStatuses (int taskId, String[] dto, ClientRefreshHash refreshHash, AsyncCallback<Void> refreshDataCallback);
    /**
     * Returns the dependencies of one task, while the next method returns those of a whole
     * project; both use the same reply type.
     */
    void listTaskDependencies (int taskId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDependencyDTO[]>> dataCallback);
    void listProjectTaskDependencies (int projectId, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<TaskDependencyDTO[]>> dataCallback);
	/**
	 * Replies with a bare Integer rather than a RequestResult; type is a primitive short.
	 */
	void createDependency(int taskId, int sDue, short type, ClientRefreshHash refreshHash, AsyncCallback<Integer> dataCallback);
	void removeDependency(int depId, ClientRefreshHash refreshHash, AsyncCallback<Void> dataCallback);
	/**
	 * percent is a primitive int, while changeTaskEffort below takes a boxed Integer that may be
	 * null.
	 */
	void changeTaskCompletePercent(int taskId, int percent, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> dataCallback);
	void changeTaskEffort(int taskId, Integer effort, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<LogDTO[]>> dataCallback);

	/**
	 * Uses types from the shared model package rather than the client task model, and returns the
	 * CoRequestCreateProjectDTO directly through the callback.
	 */
	void prepareCreateProject (ClientRefreshHash refreshHash, AsyncCallback<CoRequestCreateProjectDTO> dataCallback);
	void createProject (CoCreateProjectDTO project, ClientRefreshHash refreshHash, AsyncCallback<RequestResult<ProjectDTO>> dataCallback);

	/**
	 * Declaring java.util.List rather than a concrete class makes GWT generate serializers for
	 * every List implementation it can reach. The MemberLookupDTO elements are sent by value, so
	 * later changes on either side do not affect the other.
	 */
	void inviteMember(List<MemberLookupDTO> dto,int milestoneId, ClientRefreshHash refreshHash, AsyncCallback<Void> dataCallback);
}
