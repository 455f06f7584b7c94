/*
 * Declares the GWT RPC contract that a browser client uses to drive a task manager on the server.
 * It covers login and refresh, projects, milestones and task pools, tasks, subtasks, stages, tags,
 * the inbox, attachments, reports, holidays, status lists, dependencies and project creation. A
 * ClientRefreshHash is the state shared by these calls. All but three methods take one as a
 * parameter, and many mutating calls hand a ClientRefreshHash back as their whole result. The
 * other calls wrap their payload in a RequestResult, return a bare value, or return nothing.
 */
package com.vp.vpserver.client.rpc.task;

import com.google.gwt.user.client.rpc.RemoteService;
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
import com.vp.vpserver.client.model.task.TaskManagementException;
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
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.shared.model.CoCreateProjectDTO;
import com.vp.vpserver.shared.model.CoRequestCreateProjectDTO;

import java.util.List;

/**
 * Extending RemoteService marks this as a GWT RPC service, so every parameter and return type must
 * be serializable by GWT. Every method declares TaskManagementException and
 * AuthorizationException, and GWT carries such declared checked exceptions back to the caller's
 * failure callback. Several names are overloaded: createTaskInMilestone three times and
 * markInboxMessageAsUnread twice, so callers pick an overload by its argument list.
 */
public interface TaskManagerWebController extends RemoteService {
  /**
   * This is one of three methods that take no ClientRefreshHash, so a client can call it before it
   * holds one. It needs only a project id and answers with a LoginResult.
   */
  public LoginResult autoLogin(int projectId) throws TaskManagementException,
      AuthorizationException;

  /**
   * The hash is the only input, so any refresh decision has to come from the hash alone.
   */
  public RefreshDataResult refresh(ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<ProjectDTO> selectProject(int projectId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The sort order is a short code and the assignee filter is a boxed Integer, which lets callers
   * send null. The listOnly flag has no counterpart in the other selection calls.
   */
  public RequestResult<MilestoneDTO> selectMilestone(int projectId,
      short sortType, Integer assigneeId, boolean showCompleted,
      boolean listOnly, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Returns project and milestone data together in one ProjectMilestoneDTO, so a client needs one
   * round trip instead of calling selectProject and selectMilestone in turn.
   */
  public RequestResult<ProjectMilestoneDTO> selectProjectAndMilestone(
      int projectId, short sortType, Integer assigneeId, boolean showCompleted,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<TaskDTO[]> listTasksInProject(int projectId,
      short sortType, Integer assigneeId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Same inputs as listTasksInProject plus showCompleted, and the same TaskDTO[] result.
   */
  public RequestResult<TaskDTO[]> changeProjectListTasksCriteria(int projectId,
      short sortType, Integer assigneeId, boolean showCompleted,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<TaskDetailDTO> selectTask(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The user id is required, but the project filter is a boxed Integer and may be null.
   */
  public RequestResult<AssignedTaskDTO[]> changeMyTasksCriteria(int userId,
      short sortType, Integer projectId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Paged retrieval: itemStartPos is the offset of the first item wanted, and the page comes back
   * inside a FetchResult. fetchMyTasks, fetchTasksInMilestone and fetchTasksInTag follow the same
   * pattern.
   */
  public RequestResult<FetchResult<TaskDTO>> fetchTasksInProject(int projectId,
      int itemStartPos, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<FetchResult<AssignedTaskDTO>> fetchMyTasks(int userId,
      int itemStartPos, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Returns only a ClientRefreshHash and no payload, as do the other hide and milestone-edit calls
   * below.
   */
  public ClientRefreshHash hideSelectedTask(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public ClientRefreshHash changeMilestoneDescription(int milestoneId,
      String description, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash changeMilestoneName(int milestoneId, String name,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * A single boolean carries the new kick-off state, so this one call both sets and clears it.
   */
  public ClientRefreshHash kickOffMilestone(int milestoneId, boolean kickOff,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<FetchResult<TaskDTO>> fetchTasksInMilestone(
      int milestoneId, int itemStartPos, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * The misspelt name is part of the RPC signature, so callers must use it exactly as written.
   */
  public RequestResult<TaskDTO[]> changeMilestoneListTasksCrtieria(
      int milestoneId, short sortType, Integer assigneeId, boolean showCompleted,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The assignee and the due date are boxed and may be null. The result is a TaskDTO, while
   * createTaskInMilestone returns the fuller TaskDetailDTO.
   */
  public RequestResult<TaskDTO> addTaskInMilestoneList(int milestoneId,
      String subject, Integer assigneeId, Long dueDate,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Both due-date bounds are boxed Longs, so either one can be sent as null independently of the
   * other.
   */
  public RequestResult<MemberTasksDTO> showMemberTasks(int memberId,
      short sortType, Integer assigneeId, Long dueDateFrom, Long dueDateTo,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<Boolean> scheduleTasks(int projectId, int[] taskIds,
      short sortType, Integer assigneeId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Moves several tasks at once. orderNum is a boxed Integer and may be null. The result type is
   * ChangeTaskPoolWithSubtasksResult rather than the plain ChangeTaskPoolResult used by
   * changeMilestoneInTaskDetail.
   */
  public RequestResult<ChangeTaskPoolWithSubtasksResult> changeMilestone(
      int[] taskIds, int milestoneId, Integer orderNum,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Like changeSubTaskPriority, this takes the moved ids as an array plus a nullable target
   * orderNum. It also takes a showCompleted flag.
   */
  public RequestResult<Boolean> changeMilestoneTaskPriority(int milestoneId,
      int[] taskIds, Integer orderNum, boolean showCompleted,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<AssignedTaskDTO> addTaskInMemberList(int memberId,
      String subject, int projectId, short sortType, Integer milestoneId,
      Long dueDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * One boolean turns following on or off. addFollower below names another member instead of the
   * caller.
   */
  public ClientRefreshHash followTask(int taskId, boolean onOff,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public ClientRefreshHash addFollower(int taskId, int memberId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Identifies the uploaded file by name, not by a numeric id.
   */
  public RequestResult<Boolean> removeUploadedFile(String fileName,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * File metadata comes as separate arrays, one per attribute, for three sources: app files,
   * uploaded files and tw files. uploadedFilesLog is a single string. outcome, verifierId and
   * nestPoint are boxed and may be null, while sendEmail and noLog are required primitives. The
   * final modifier on twFileNames does not bind implementations.
   */
  public RequestResult<PostCommentResult> postComment(int taskId,
      int projectId, String comment, String[] appFiles,
      String[] uploadedFileNames, String[] uploadedFileSizes,
      String uploadedFilesLog, final String[] twFileNames,
      String[] twFileColors, Integer[] twFileSizes, Integer[] twFileIconTypes,
      Integer[] twFileCreatorIds, Integer[] twFileVersions,
      String[] twFileMd5Sums, int[] twFileIds, Short outcome,
      Integer verifierId, boolean sendEmail, boolean noLog, Short nestPoint, 
      ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Returns the resulting LogDTO entries, as most single-task field changes below do.
   */
  public RequestResult<LogDTO[]> changeTaskSubject(int taskId, int projectId,
      String subject, boolean showHidden, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Takes the same file-array group as postComment. It has none of postComment's outcome,
   * verifier, email, log or nesting arguments.
   */
  public RequestResult<LogDTO[]> changeTaskDescription(int taskId,
      int projectId, String details, String[] appFiles,
      String[] uploadedFileNames, String[] uploadedFileSizes,
      String uploadedFilesLog, final String[] twFileNames,
      String[] twFileColors, Integer[] twFileSizes, Integer[] twFileIconTypes,
      Integer[] twFileCreatorIds, Integer[] twFileVersions,
      String[] twFileMd5Sums, int[] twFileIds, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * The assignee is a boxed Integer, so null can be sent for it. The result is a
   * ChangeAssigneeResult rather than log entries.
   */
  public RequestResult<ChangeAssigneeResult> changeTaskAssignee(int taskId,
      int projectId, Integer assigneeId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<LogDTO[]> changeTaskStartDate(int taskId,
      Long startDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Unlike changeTaskStartDate, this takes both a start date and a due date in one call. Both are
   * boxed and may be null.
   */
  public RequestResult<LogDTO[]> moveTaskStartDate(int taskId, Long startDate,
      Long dueDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<LogDTO[]> changeTaskDueDate(int taskId, int projectId,
      Long dueDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * The repeat mode is a short, and interval, weekdays and endType are plain ints that must always
   * be supplied. The new setting is returned as a RepeativeSettingDTO.
   */
  public RequestResult<RepeativeSettingDTO> changeTaskRepeativeSetting(
      int taskId, short repeatative, int interval, int weekdays, int endType,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<Boolean> changeTaskRemindBeforeDays(int taskId,
      Integer remindBeforeDays, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * The status is passed as free text, whereas the role itself, set in changeTaskRole, is a short
   * code.
   */
  public RequestResult<LogDTO[]> changeTaskRoleStatus(int taskId, String status,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<ChangeRoleResult> changeTaskRole(int taskId, short role,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<LogDTO[]> changeTaskVerifyBy(int taskId,
      Integer assigneeId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Pairs with showAttachments, which returns the TaskAttachmentDTO list. This call returns only
   * the hash.
   */
  public ClientRefreshHash hideAttachments(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Mixes arrays (uploadedFileNames, uploadedFileUrls, origNames) with single values (origName,
   * newName, fileSize, iconType, creatorId, md5Sum). projectId and the boxed numeric arguments may
   * be null.
   */
  public RequestResult<LogDTO[]> attachUploadedFile(int taskId,
      Integer projectId, String[] uploadedFileNames,
      String[] uploadedFileUrls, String[] origNames, String origName,
      String notes, final String newName, Integer noticeByIds,
      Integer fileSize, Integer iconType, Integer creatorId,
      String md5Sum, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskAttachmentDTO[]> showAttachments(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<LogDTO[]> listTaskLogs(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Has the same parameters and result type as listTaskLogs, so the signatures give no way to tell
   * the two apart.
   */
  public RequestResult<LogDTO[]> fetchLogs(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<TaskDTO[]> showSubTasks(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public ClientRefreshHash hideSubTasks(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The start date is boxed and may be null. The new subtask comes back as a TaskDTO.
   */
  public RequestResult<TaskDTO> createSubTask(int taskId, String subject,
      Long startDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<Boolean> changeSubTaskPriority(int taskId,
      int[] subTaskIds, Integer orderNum, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Returns only the hash. Nothing about the saved text comes back.
   */
  public ClientRefreshHash autoSaveTaskComment(int taskId, String comment,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The first of three createTaskInMilestone overloads. It adds an estimated hour count, and that
   * count, the assignee and the due date may all be null.
   */
  public RequestResult<TaskDetailDTO> createTaskInMilestone(int milestoneId,
      String subject, Integer assigneeId, Integer estimatedHour,
      Long dueDate, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskPreviewDTO> getTaskPreview(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Tags are added by name but removed by id in removeTaskTag. The AddTaskTagResult is the only
   * place a caller could learn a new tag's details.
   */
  public RequestResult<AddTaskTagResult> addTaskTag(int taskId,
      String tagName, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<LogDTO[]> removeTaskTag(int taskId, int tagId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Returns an Integer array rather than the deleted task's data.
   */
  public RequestResult<Integer[]> deleteTask(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<InboxDTO> showInbox(ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Paged by itemStartPos like the other fetch calls, but returns a bare InboxMessageDTO[] with no
   * FetchResult wrapper.
   */
  public RequestResult<InboxMessageDTO[]> fetchInboxMessages(int itemStartPos,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Both mark calls take an int filterCriteria rather than message ids.
   */
  public ClientRefreshHash markInboxMessageAsRead(int filterCriteria,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public ClientRefreshHash markInboxMessageAsUnread(int filterCriteria,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * This overload drops filterCriteria and takes only the hash.
   */
  public ClientRefreshHash markInboxMessageAsUnread(
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<InboxMessageDTO[]> showReadMessages(
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Replaces the task's tags with the given id array, whereas addTaskTag and removeTaskTag change
   * one tag at a time.
   */
  public RequestResult<LogDTO[]> updateTaskTags(int taskId,
      int[] tagIds, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskDetailDTO> showMesssage(int messageId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<MessageLogDTO[]> expandMessage(int messageId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The reply type is a short code, and the result is a single Boolean.
   */
  public RequestResult<Boolean> scheduleMessageTask(int messageId,
      short replyType, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * The hash here comes before the showCompleted flag rather than last.
   */
  public RequestResult<MilestoneLookupDTO[]> listMilestones(int projectId,
      ClientRefreshHash refreshHash, boolean showCompleted)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash deleteMilestone(int milestoneId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * A task pool is returned as a MilestoneLookupDTO, the same type listMilestones uses.
   * addTaskPoolToFavorite likewise takes a milestoneId.
   */
  public RequestResult<MilestoneLookupDTO> createTaskPool(int projectId,
      String name, String description, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<FavoriteLookupDTO> addTaskPoolToFavorite(int milestoneId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * A favorite is removed by its own id, not by the milestone id it was created from.
   */
  public ClientRefreshHash removeFavorite(int favoriteId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<TagDTO> selectTag(int tagId, short sortType,
      Integer assigneeId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash deleteTag(int tagId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash changeTagDescription(int tagId, String description,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public ClientRefreshHash changeTagName(int tagId, String name,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Paged like the other fetch calls, with TagTaskDTO items.
   */
  public RequestResult<FetchResult<TagTaskDTO>> fetchTasksInTag(int tagId,
      int itemStartPos, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash changeTagColor(int tagId, String bgColor,
      String textColor, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TagLookupDTO> createTag(String tagName,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Returns a SimpleListResult, where fetchTasksInTag uses a FetchResult.
   */
  public RequestResult<SimpleListResult<TagTaskDTO>> changeTagListTasksCrtieria(
      int tagId, short sortType, Integer assigneeId, boolean showCompleted,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * wantEmail is a boxed Boolean and may be null, while wantWiki is a required primitive. The old,
   * new and confirmation passwords travel as separate strings.
   */
  public RequestResult<Boolean> updateProfile(String userName, String oldPwd,
      String newPwd, String confirmNewPwd, Boolean wantEmail, boolean wantWiki,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Like getSearchTaskSessionObject, this has no hash and is keyed only by a session-key string.
   * searchTasks takes such a key too.
   */
  public TaskDetailDTO getNewTaskSessionObject(String sessionKey)
      throws TaskManagementException, AuthorizationException;

  public String getSearchTaskSessionObject(String sessionKey)
      throws TaskManagementException, AuthorizationException;

  /**
   * This overload takes assignees, dates and progress as strings, plus tag ids, a nullable role id
   * and a nullable menuProject value.
   */
  public RequestResult<TaskDetailDTO> createTaskInMilestone(int milestoneId,
      String subject, String assigneesStr, String datesStr, String progressStr, int[] tagIds,
      Integer roleId, Long menuProject, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * This overload takes a description, tag ids, and a nullable assignee, due date, verifier and
   * reminder day count.
   */
  public RequestResult<TaskDetailDTO> createTaskInMilestone(int milestoneId,
      String subject, String description, int[] tagIds, Integer assigneeId,
      Long dueDate, Integer verifierId, Integer remindBeforeDays,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<LogDTO[]> attachBucketFiles(int taskId,
      int[] bucketFileIds, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskAttachmentDTO[]> listBucketFiles(
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The hash is the first parameter here, ahead of the file ids.
   */
  public ClientRefreshHash removeBucketFiles(
      ClientRefreshHash refreshHash, int[] fileIds)
      throws TaskManagementException, AuthorizationException;

  /**
   * Filters arrive as id arrays plus nullable completion, tag and date bounds. period is a
   * required short.
   */
  public RequestResult<SimpleListResult<SearchTaskDTO>> searchTasks(
      String sessionKey, int[] assignees, int[] projects, int[] milestones,
      int[] questions, Boolean isCompleted, Integer tag, Long fromDate,
      Long dueDate, short period, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Carries no search criteria, only a start offset and the hash.
   */
  public RequestResult<SearchTaskDTO[]> fetchTasksInSearch(int itemStartPos,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<MemberLookupDTO[]> listAllMembers(
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;
  
  public RequestResult<MilestoneLookupDTO[]> listProjectTaskPools(
      int projectId, boolean scheduledTasksOnly, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;
  
  public RequestResult<LogDTO[]> removeAttachment(int taskId, int fileId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;
  
  /**
   * getReportInfo takes exactly the same parameter list, so the two calls can share one set of
   * criteria. flags is a plain int, and the date bounds are boxed.
   */
  public RequestResult<ReportTaskDTO[]> listReportTasks(Long startDate,
      Long endDate, int[] members, int[] projects, int flags,
      boolean sendEmailToClient, boolean shareToClientProject, boolean isClosedOnly, boolean showProjectName,
      boolean isBillableOnly, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;    
        
  public RequestResult<ReportInfoDTO> getReportInfo(Long startDate, Long endDate,
      int[] members, int[] projects, int flags, boolean sendEmailToClient,
      boolean shareToClientProject, boolean isClosedOnly, boolean showProjectName,
      boolean isBillableOnly, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskProjectDTO> getTaskProject(int projectId,
      Integer taksId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Takes both a milestone id and a pool id as required ints, plus the task id.
   */
  public RequestResult<ChangeTaskPoolResult> changeMilestoneInTaskDetail(
      int milestoneId, int poolId, int taskId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Years and months come as two separate int arrays, and the holidays come back as
   * HolidayMonthDTO entries.
   */
  public RequestResult<HolidayMonthDTO[]> loadHolidays(
      int[] years, int[] months, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<LogDTO[]> detachFromParent(int taskId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Applies one nullable assignee to many tasks, with an option to send email.
   */
  public RequestResult<MassChangeAssigneeResult> massChangeAssignee(int[] taskIds,
      Integer assigneeId, boolean sendEmail,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * massAddTag, massChangeStartDate and massChangeDueDate all reuse MassChangeAssigneeResult as
   * their result type.
   */
  public RequestResult<MassChangeAssigneeResult> massAddTag(int[] taskIds,
      int tagId, ClientRefreshHash refreshHash ) throws TaskManagementException, AuthorizationException;

  /**
   * restricted is a plain int and sortType a short, and both must be supplied.
   */
  public RequestResult<MassChangeTaskPoolResult> massChangeTaskPool(
      int[] taskIds, int poolId, int restricted, short sortType, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<MemberLookupDTO[]> resolveMembers(int[] ids, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Unlike resolveMembers, this returns a bare array with no RequestResult wrapper.
   */
  public TaskPoolResolveDTO[] resolveTaskPools(int[] ids, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * offset and dueDate are both boxed, so either may be sent as null.
   */
  public ClientRefreshHash changeDefaultTaskDueDate(int projectId,
      Integer offset, Long dueDate,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  public RequestResult<MassChangeAssigneeResult> massChangeStartDate(int[] taskIds,
      Long startDate, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  public RequestResult<MassChangeAssigneeResult> massChangeDueDate(int[] taskIds,
      Long dueDate, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;
  
  /**
   * The duration is a required int, and this call has its own MassChangeDurationResult type.
   */
  public RequestResult<MassChangeDurationResult> massChangeDuration(int[] taskIds,
      int duration, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * sortType here is an int, while the other sorted listings take a short.
   */
  public RequestResult<TaskStageDTO[]> showStages(int taskId, int sortType, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public ClientRefreshHash hideStages(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Stage creation takes the same file-array group as postComment, together with the stage
   * subject, details, nullable assignee and start date, and a required duration.
   */
  public RequestResult<CreateStageResult> createStage(int taskId, String subject, String details,
      Integer assigneeId, Long startDate, int duration, String[] appFiles,
      String[] uploadedFileNames, String[] uploadedFileSizes,
      String uploadedFilesLog, final String[] twFileNames,
      String[] twFileColors, Integer[] twFileSizes, Integer[] twFileIconTypes,
      Integer[] twFileCreatorIds, Integer[] twFileVersions,
      String[] twFileMd5Sums, int[] twFileIds, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<TaskStageDetailDTO> selectStage(int taskId,
      int stageId, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Returns CreateStageResult, the same type createStage uses.
   */
  public RequestResult<CreateStageResult> deleteStage(int taskId,
      int stageId, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<LogDTO[]> restartStage(int taskId, int stageId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The target orderNum is a boxed Integer and may be null.
   */
  public RequestResult<ChangeStageOrderResult> changeStageOrder(int taskId, int stageId,
      Integer orderNum, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  public RequestResult<TaskDetailDTO> duplicateTask(int taskId, Long dueDate,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Sets the stage assignee and restarts the stage in one call, returning the ChangeAssigneeResult
   * type used by changeTaskAssignee.
   */
  public RequestResult<ChangeAssigneeResult> changeStageAssigneeAndRestart(int taskId,
      int stageId, Integer assigneeId, ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * The final modifier on bucketName does not bind implementations.
   */
  public RequestResult<TWFileDTO[]> listTWFiles(final String bucketName, 
      String keyword, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  public RequestResult<Boolean> getProfileSettings(
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Returns an Integer. saveStatuses and unlockEditStatus work on the same status items,
   * identified by short ids.
   */
  public RequestResult<Integer> lockEditStatus(ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;

  /**
   * Inserted and updated items travel as full DTOs, but removed items only as short ids. The
   * result is a Short array.
   */
  public RequestResult<Short[]> saveStatuses(
      MilestoneStatusLookupDTO[] insertedItems,
      MilestoneStatusLookupDTO[] updatedItems, short[] removedItemIds,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Takes the short ids of the edited status items.
   */
  public ClientRefreshHash unlockEditStatus(short[] editedItemIds,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Advances one task's status and returns a Short.
   */
  public RequestResult<Short> proceedStatus(int taskId,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * offset is boxed and may be null. firstDayOfWeek is a boxed Long, holidaysIgnored a short, and
   * reportEmails an int array.
   */
  public RequestResult<Boolean> changeSettings(int projectId,
      Integer offset, Long firstDayOfWeek, short holidaysIgnored, int[] reportEmails,
      ClientRefreshHash refreshHash) throws TaskManagementException,
      AuthorizationException;

  /**
   * Returns a bare primitive boolean, so no null reaches the caller.
   */
  public boolean checkDeleteStatus(short itemId,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * Returns nothing. The call still needs the hash and can still fail with either declared
   * exception.
   */
  public void keepAlive(ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * Reads the status strings for a role id. saveTaskRoleStatuses writes them back in the same
   * form.
   */
  public String[] listTaskRoleStatuses(int roleId, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  public void saveTaskRoleStatuses(int roleId, String[] selectedStatuses, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;
  
  public RequestResult<TaskDependencyDTO[]> listTaskDependencies(int taskId, ClientRefreshHash refreshHash) 
      throws TaskManagementException, AuthorizationException;

  /**
   * Returns the dependencies of a whole project, where listTaskDependencies covers one task.
   */
  public RequestResult<TaskDependencyDTO[]> listProjectTaskDependencies(int projectId, 
      ClientRefreshHash refreshHash) 
      throws TaskManagementException, AuthorizationException;
  
  /**
   * Links a predecessor id to a successor id with a short type code. The result is a boxed
   * Integer, not a RequestResult.
   */
  public Integer createDependency(int preId, int postId, short type, 
      ClientRefreshHash refreshHash) 
      throws TaskManagementException, AuthorizationException;

  /**
   * Removes by dependency id, the kind of value createDependency returns, and returns nothing.
   */
  public void removeDependency(int dependencyId, ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * The new percentage is a required int, while changeTaskEffort takes a boxed Integer that may be
   * null.
   */
  public RequestResult<LogDTO[]> changeTaskCompletePercent(int taskId, int newValue,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  public RequestResult<LogDTO[]> changeTaskEffort(int taskId, Integer effort,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;
  
  //------------------------------------------
  // Project Creator
  //------------------------------------------

  public CoRequestCreateProjectDTO prepareCreateProject(ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;
  
  /**
   * Takes a CoCreateProjectDTO from the shared model package and returns the new project as a
   * ProjectDTO.
   */
  public RequestResult<ProjectDTO> createProject(CoCreateProjectDTO coProject,
      ClientRefreshHash refreshHash) throws TaskManagementException, AuthorizationException;

  /**
   * The invitees arrive as a List of MemberLookupDTO under the name emails, together with the
   * target project id. Nothing is returned.
   */
  public void inviteMember(List<MemberLookupDTO> emails, 
      int projectId, ClientRefreshHash refreshHash)
      throws TaskManagementException, AuthorizationException;
}
