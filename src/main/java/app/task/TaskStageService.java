/*
 * Serves reads and edits of one stage of one task, identified by the task's taskId and the stage's
 * stageId. Reads load the stage without a lock and convert it and its live attachments to DTOs.
 * They also record the returned modification times in both the client hash and the server-side
 * hash found through RefreshController. Subject, description, attachment and assignee edits go
 * through executeActionWithCallback, which locks the stage, applies a TaskStageUpdate, saves a
 * story, then advances the hashes and notifies other views. Deletion and restart instead hand
 * their actions to TaskService.applyChange, and most edits return the new logs fetched from a
 * fresh TaskService.
 */
package app.task;

import app.org.HtmlEscaper;
import app.org.InstanceConfig;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.LogDTO;
import com.vp.vpserver.client.model.task.TaskAttachmentDTO;
import com.vp.vpserver.client.model.task.TaskManagementException;
import com.vp.vpserver.client.model.task.TaskStageDTO;
import com.vp.vpserver.client.model.task.TaskStageDetailDTO;
import com.vp.vpserver.client.model.task.result.CreateStageResult;
import com.vp.vpserver.client.model.task.result.RequestResult;
import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.model.TmTaskDAO;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageCriteria;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;
import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.hibernate.FetchMode;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentTransaction;

/**
 * <B>Overview of function:</B>
 *
 * Main service operations:
 *
 * <ul>
 *   <li>loadStageDetail: return {@link TaskStageDetailDTO}
 *   <li>loadAttachments: return {@link TaskAttachmentDTO}
 *   <li>deleteStage: return {@link CreateStageResult}, which contains details of the neighbouring stage that remains, if any
 *   <li>restartStage: {@link LogDTO}[]
 *   <li>updateSubject: {@link LogDTO}[]
 *   <li>updateDescription: {@link LogDTO}[]
 *   <li>deleteAttachment: {@link LogDTO}[]
 *   <li>updateAssignee: {@link LogDTO}[]
 * </ul>
 */
public class TaskStageService {
  /**
   * This is the task's taskId value used in queries, not its persistent Id column; the locked
   * lookup in findStage translates it into that Id.
   */
  int taskId;
  int stageId;
  /**
   * Holds the hashes the client last saw; methods update it in place and return it inside each
   * RequestResult.
   */
  ClientRefreshHash clientRefreshHash;
  /**
   * Resolved lazily from RefreshController by getServerHash unless it is passed to the
   * constructor.
   */
  private ServerRefreshHash serverRefreshHash;

  public TaskStageService(int stageId, int taskId, ClientRefreshHash clientRefreshHash) {
    this(stageId, taskId, clientRefreshHash, null);
  }

  public TaskStageService(
      int stageId, int taskId, ClientRefreshHash clientRefreshHash, ServerRefreshHash serverHash) {
    this.stageId = stageId;
    this.taskId = taskId;
    this.clientRefreshHash = clientRefreshHash;
    this.serverRefreshHash = serverHash;
  }

  /**
   * Returns null when there is no client hash. Otherwise it looks the server hash up once by
   * client id and caches it, so later calls on this service reuse the same object.
   */
  private ServerRefreshHash getServerHash() {
    if (clientRefreshHash == null) {
      return null;
    }
    if (serverRefreshHash == null) {
      serverRefreshHash = RefreshController.getInstance().findHash(clientRefreshHash.getClientId());
    }
    return serverRefreshHash;
  }

  /**
   * Returns a null value when no stage matches. On success it marks this stage as the one shown
   * for the client, copies the stage's modifiedAt into both hashes and clears the stage reload
   * flag, so the next refresh check sees the client as current.
   */
  public RequestResult<TaskStageDetailDTO> loadStageDetail() throws PersistentException {
    TmTaskStage currentStage = loadCurrentStage();
    if (currentStage != null) {
      TaskStageDetailDTO taskStageDetailDTO = buildStageDetail(currentStage);
      ShowingTask showingTask = getServerHash().getShowingTask();
      if (showingTask != null) {
        showingTask.setShowStageId(stageId);
      }
      clientRefreshHash.setStageHash(currentStage.getModifiedAt());
      getServerHash().setStageReload(false);
      getServerHash().setStageHash(currentStage.getModifiedAt());
      return new RequestResult<>(clientRefreshHash, taskStageDetailDTO);
    }
    return new RequestResult<>(clientRefreshHash, null);
  }

  public TaskStageDetailDTO buildStageDetail(TmTaskStage currentStage) throws PersistentException {
    // Without a server hash, the attachment DTOs get role 0 and user id -1.
    short taskRole = getServerHash() != null ? getServerHash().getClientType() : (short) 0;
    int userInfoId = getServerHash() == null ? -1 : getServerHash().getUserInfoId();
    TaskStageDetailDTO taskStageDetailDTO = new TaskStageDetailDTO();
    taskStageDetailDTO.setBasicInfo(toTaskStageDTO(currentStage));
    taskStageDetailDTO.setDescription(
        currentStage.getDescription() == null
            ? null
            : HtmlEscaper.escape(currentStage.getDescription()));
    List<TaskAttachmentDTO> attachmentDTOs = new ArrayList<>();
    for (TmAttachment att : currentStage.attachments.toArray()) {
      // Deleted attachments are skipped. For each other one, the logAt of the story of this task
      // that holds it is fetched; a non-number result, such as no match, leaves the date at 0.
      if (!att.getDeleted()) {
        TmStoryCriteria storyCriteria = new TmStoryCriteria();
        storyCriteria.createTaskCriteria().taskId.eq(taskId);
        storyCriteria.createAttachmentsCriteria().Id.eq(att.getId());
        storyCriteria.setProjection(Projections.property("logAt"));
        long logDate = 0L;
        Object logDateValue = storyCriteria.uniqueResult();
        if (logDateValue instanceof Number) {
          logDate = ((Number) logDateValue).longValue();
        }
        // The boolean tells whether the attachment also belongs to the task itself, not only to
        // this stage.
        attachmentDTOs.add(
            TaskService.toAttachmentDTO(
                att,
                currentStage.getTask().attachments.contains(att),
                taskRole,
                userInfoId,
                logDate));
      }
    }
    taskStageDetailDTO.setAttachments(
        
            attachmentDTOs.toArray(new TaskAttachmentDTO[attachmentDTOs.size()]));
    return taskStageDetailDTO;
  }

  TmTaskStage loadCurrentStage() throws PersistentException {
    return findStage(stageId, LockMode.NONE);
  }

  TmTaskStage loadStageById(int stageId2) throws PersistentException {
    return findStage(stageId2, LockMode.NONE);
  }

  /**
   * Find a stage of this task by stage id.
   */
  private TmTaskStage findStage(int stageId2, LockMode lockMode) throws PersistentException {
    TmTaskStageCriteria stageCriteria = new TmTaskStageCriteria();
    stageCriteria.setLockMode(lockMode);
    // For the locked read, the task's internal Id is fetched by a separate projection query and
    // matched on the stage's own task column, so the locked query has no join. assignTo and task
    // are then loaded by separate selects.
    if (lockMode == LockMode.PESSIMISTIC_WRITE) {
      stageCriteria.setFetchMode("assignTo", FetchMode.SELECT);
      stageCriteria.setFetchMode("task", FetchMode.SELECT);
      TmTaskCriteria taskCriteria = new TmTaskCriteria();
      taskCriteria.taskId.eq(taskId);
      taskCriteria.setProjection(Projections.property("Id"));
      Number taskInternalId = (Number) taskCriteria.uniqueResult();
      stageCriteria.taskId.eq(taskInternalId.intValue());
    } else {
      // Unlocked reads join to the task and match its taskId directly.
      stageCriteria.createTaskCriteria().taskId.eq(taskId);
    }
    stageCriteria.stageId.eq(stageId2);
    // Returns null when no stage of this task has the given id.
    TmTaskStage currentStage = stageCriteria.uniqueTmTaskStage();
    return currentStage;
  }

  public RequestResult<TaskAttachmentDTO[]> loadAttachments() throws Exception {
    TaskAttachmentDTO[] attachmentDTOs = null;
    // Ends as the largest modifiedAt among the non-deleted attachments; for example, 500 and 800
    // give 800. With no attachments it stays 0, and that value becomes the attachments hash.
    long maxModifiedAt = 0L;
    TmTaskStage currentStage = loadCurrentStage();
    if (currentStage != null) {
      short taskRole = getServerHash() != null ? getServerHash().getClientType() : (short) 0;
      int userInfoId = getServerHash() == null ? -1 : getServerHash().getUserInfoId();
      TmAttachment[] attachments = currentStage.attachments.toArray();
      List<TaskAttachmentDTO> attachmentList = new ArrayList<>();
      for (TmAttachment att : attachments) {
        if (!att.getDeleted()) {
          TmStoryCriteria storyCriteria = new TmStoryCriteria();
          storyCriteria.createTaskCriteria().taskId.eq(taskId);
          storyCriteria.createAttachmentsCriteria().Id.eq(att.getId());
          storyCriteria.setProjection(Projections.property("logAt"));
          long logDate = 0L;
          Object logDateValue = storyCriteria.uniqueResult();
          if (logDateValue instanceof Number) {
            logDate = ((Number) logDateValue).longValue();
          }
          attachmentList.add(
              TaskService.toAttachmentDTO(
                  att,
                  currentStage.getTask().attachments.contains(att),
                  taskRole,
                  userInfoId,
                  logDate));
          maxModifiedAt = Math.max(maxModifiedAt, att.getModifiedAt());
        }
      }
      attachmentDTOs =
          attachmentList.toArray(new TaskAttachmentDTO[attachmentList.size()]);
      // Both hashes get the same value and the reload flag is cleared; when the stage is missing,
      // nothing is touched and the value returned is null.
      getServerHash().setStageAttachmentsHash(maxModifiedAt);
      clientRefreshHash.setStageAttachmentsHash(maxModifiedAt);
      getServerHash().setStageAttachmentsReload(false);
    }
    return new RequestResult<>(clientRefreshHash, attachmentDTOs);
  }

  public RequestResult<CreateStageResult> deleteStage() throws Exception {
    TmTaskStage stageToDelete = loadCurrentStage();
    TmTask task = stageToDelete.getTask();
    // A task must keep at least one stage, so deleting the only remaining one fails before
    // anything changes.
    if (task.stages.size() == 1) {
      throw new TaskManagementException("Cannot delete the only one stage in task.");
    }
    // stageIds is ordered by taskListIndex, and the kept neighbour is the following stage if there
    // is one, else the previous. With [4, 7, 9], deleting 7 picks 9 with isAfter true, and
    // deleting 9 picks 7 with isAfter false.
    List<Integer> stageIds = listStageIds();
    int stageOrder = stageIds.indexOf(stageId); // find the stage order
    Integer nextStageId = null;
    boolean isAfter = false;
    if (stageOrder >= 0) {
      if (stageOrder < stageIds.size() - 1) {
        isAfter = true;
        nextStageId = stageIds.get(stageOrder + 1);
      } else if (stageOrder > 0) {
        nextStageId = stageIds.get(stageOrder - 1);
      }
    }
    // newNotify becomes true when the deleted stage was active and a neighbour exists. It also
    // becomes true when the neighbour is the previous stage, is completed, and the task status is
    // neither 2 nor 3.
    boolean newNotify = false;
    if (task.getActiveStage() == stageToDelete) {
      if (nextStageId != null) {
        newNotify = true;
      }
    }
    if (!isAfter && nextStageId != null && task.getStatus() != 3 && task.getStatus() != 2) {
      try {
        TmTaskStage nextStage = loadStageById(nextStageId);
        if (nextStage.getCompleted()) {
          newNotify = true;
        }
      } catch (PersistentException e1) {
        // A failed neighbour lookup is only logged and leaves newNotify as it was.
        ErrorLogger.log(e1);
      }
    }
    String stageSubject = stageToDelete.getSubject();
    StageDeleteAction deleteAction =
        new StageDeleteAction(this, stageToDelete, nextStageId, isAfter, stageSubject);
    boolean needNotify = false;
    Integer oldUserInfoId = null;
    Integer newUserInfoId = null;
    // The holder change is checked only when the active stage is deleted. The new holder is the
    // task's verifyBy when the neighbour is completed, otherwise the neighbour's assignee.
    if (task.getActiveStage() == stageToDelete && nextStageId != null) {
      oldUserInfoId =
          stageToDelete.getAssignTo() == null
              ? null
              : Integer.valueOf(stageToDelete.getAssignTo().getUserInfoId());
      TmTaskStage nextStage = loadStageById(nextStageId);
      if (nextStage.getCompleted()) {
        newUserInfoId = task.getVerifyBy();
      } else {
        newUserInfoId =
            nextStage.getAssignTo() == null
                ? null
                : Integer.valueOf(nextStage.getAssignTo().getUserInfoId());
      }

      // needNotify is true when the holder changes: null to 5 gives true, 5 to 5 gives false, and
      // 5 to null gives true.
      if (oldUserInfoId == null) {
        needNotify = newUserInfoId != null;
      } else {
        needNotify = (newUserInfoId == null || newUserInfoId.intValue() != oldUserInfoId.intValue());
      }
    }
    // The deletion runs as story type 20 through TaskService, which receives both user ids and
    // both notify flags.
    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    taskService.applyChange(
        Short.valueOf((short) 20),
        deleteAction,
        newNotify,
        "delete stage",
        oldUserInfoId,
        null,
        null,
        needNotify,
        newUserInfoId);
    ServerRefreshHash[] refreshHashes =
        RefreshController.getInstance().getHashesByTask(taskId);
    // Other clients viewing this task with a stage open are told to reload the stage list. The
    // requesting client is skipped; it receives the neighbour's detail in this result instead.
    for (ServerRefreshHash hash : refreshHashes) {
      if (!hash.getClientId().equals(clientRefreshHash.getClientId())) {
        ShowingTask showingTask = hash.getShowingTask();
        if (showingTask != null && showingTask.getTaskId() == taskId) {
          if (showingTask.getShowStageId() != null) {
            hash.setStagesReload(true);
          }
        }
      }
    }
    // Space freed by the delete action is reported as a negative size change for the task's
    // project, and only on cloud or embedded instances.
    long freedBytes = deleteAction.freedBytes;
    if (freedBytes > 0 && InstanceConfig.isCloudOrEmbedded()) {
      long sizeDelta = SizeFormatter.format(-freedBytes);
      InstanceConfig.getInstance()
          .getServerContext()
          .accumulateTrunkDiskUsageByProjectId(
              InstanceConfig.getDefaultOrganizationId(),
              task.getMilestone().getTwProjectId(),
              sizeDelta,
              't',
              false);
    }
    CreateStageResult result = new CreateStageResult();
    // Loading the neighbour through its own service also points the client's stage hash and the
    // shown stage at that neighbour.
    if (nextStageId != null) {
      TaskStageService nextStageService =
          new TaskStageService(nextStageId, taskId, clientRefreshHash);
      result.setStageDetail(
          nextStageService.loadStageDetail().getValue());
    }
    result.setLogs(taskService.fetchNewLogs());
    return new RequestResult<>(clientRefreshHash, result);
  }

  /**
   * Restart this stage: the stages from this one up to the active stage are marked as not
   * completed, and this stage becomes the active stage of the task.
   */
  public RequestResult<LogDTO[]> restartStage() throws Exception {
    Set completedStatusIds = TaskManagementService.getNonKickOffStatusIds();
    StageRestartAction restartAction = new StageRestartAction(this, completedStatusIds);

    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    // The previous holder depends on task status: for status 1 it is the active stage's assignee,
    // for status 3 the verifyBy user, and otherwise null. The new holder is this stage's assignee.
    TmTask task = TmTaskDAO.loadByTaskId(taskId);
    Integer oldUserInfoId = null;
    if (task.getStatus() == 1) { // take the assignTo of the activeStage
      oldUserInfoId =
          task.getActiveStage().getAssignTo() == null
              ? null
              : Integer.valueOf(task.getActiveStage().getAssignTo().getUserInfoId());
    } else if (task.getStatus() == 3) {
      oldUserInfoId = task.getVerifyBy();
    }

    Integer newUserInfoId =
        loadCurrentStage().getAssignTo() == null
            ? null
            : Integer.valueOf(loadCurrentStage().getAssignTo().getUserInfoId());
    boolean needNotify = false;
    if (oldUserInfoId == null) {
      needNotify = newUserInfoId != null; // new user is not null
    } else {
      needNotify = (newUserInfoId == null || newUserInfoId.intValue() != oldUserInfoId.intValue()); // the new user is different
    }
    // Restart is story type 21 and always passes true as the third applyChange argument, whereas
    // deletion computes that flag.
    taskService.applyChange(
        Short.valueOf((short) 21),
        restartAction,
        true,
        "restart stage",
        oldUserInfoId,
        null,
        null,
        needNotify,
        newUserInfoId);
    return new RequestResult<>(clientRefreshHash, taskService.fetchNewLogs());
  }

  public RequestResult<LogDTO[]> updateSubject(String subject) throws Exception {
    // Subject edits are story type 5 and notify other views.
    executeAction(
        new SubjectUpdate(this, subject), (short) 5, true);
    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    return new RequestResult<>(clientRefreshHash, taskService.fetchNewLogs());
  }

  public RequestResult<LogDTO[]> updateDescription(String newDescription, AttachmentSync attachmentSync) throws Exception {
    // Description edits are story type 6, and the transaction can turn that into type 24 or 25
    // when attachments are synced. Other views are not notified.
    executeActionWithCallback(
        new StageDescriptionUpdate(this, newDescription),
        attachmentSync,
        (short) 6,
        false);
    // attachmentSync must not be null here. When attachments changed, the client is asked to
    // reload both task and stage, and no logs are returned.
    if (attachmentSync.isChanged()) {
      getServerHash().setTaskReload(true);
      getServerHash().setStageReload(true);
      return new RequestResult<>(clientRefreshHash, null);
    }
    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    return new RequestResult<>(clientRefreshHash, taskService.fetchNewLogs());
  }

  public RequestResult<LogDTO[]> deleteAttachment(Long attachmentId) throws Exception {
    // Runs as story type 3 with a StageDueDateUpdate built from the attachment id, notifying other
    // views.
    executeAction(
        new StageDueDateUpdate(attachmentId), (short) 3, true);
    List<Integer> stageIds = listStageIds();
    int stageOrder = stageIds.indexOf(stageId); // find the stage order
    if (stageOrder >= 0) {
      if (stageOrder == stageIds.size() - 1) { // last stage: apply an empty change to the task
        NoOpTaskAction taskAction = new NoOpTaskAction(this);
        TaskService taskService = new TaskService(taskId, clientRefreshHash);
        taskService.applyChange(
            null,
            taskAction,
            false,
            null);
      }
    }
    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    return new RequestResult<>(clientRefreshHash, taskService.fetchNewLogs());
  }

  public RequestResult<LogDTO[]> updateAssignee(Integer userInfoId) throws Exception {
    // Assignee edits are story type 4 and notify other views.
    executeAction(
        new AssignToUpdate(userInfoId), (short) 4, true);
    TaskService taskService = new TaskService(taskId, clientRefreshHash);
    return new RequestResult<>(clientRefreshHash, taskService.fetchNewLogs());
  }

  private <T> T executeAction(TaskStageUpdate<T> action, short actionType, boolean notifyOtherViews) throws Exception {
    // Same transaction as executeActionWithCallback, with no attachment sync.
    return executeActionWithCallback(action, null, actionType, notifyOtherViews);
  }
  /**
   * Applies a stage update in a transaction. The stage is loaded with a PESSIMISTIC_WRITE lock,
   * and a story is recorded when the update or the attachments changed something.
   */
  private <T> T executeActionWithCallback(TaskStageUpdate<T> action, AttachmentSync syncAttachments, short storyType, boolean notifyOtherViews) throws Exception {
    PersistentTransaction trans = null;
    T actionResult = null;
    long taskBytesDelta = 0;
    int twProjectId = 0;
    boolean needNotify = false;
    long modifiedAt = 0;
    long previewModifiedAt = 0;
    long maxModifiedAt = 0;
    int createdStoryId = 0;
    try {
      trans = VPServerDesignPersistentManager.instance().getSession().beginTransaction();
      // The stage is locked before anything is read. previewModifiedAt and the task-wide maximum
      // modifiedAt are taken before the update so the client hashes can be compared afterwards.
      TmTaskStage stage = findStage(stageId, LockMode.PESSIMISTIC_WRITE);
      previewModifiedAt = stage.getModifiedAt();
      TmTaskStageCriteria stageCriteria = new TmTaskStageCriteria();
      stageCriteria.createTaskCriteria().taskId.eq(taskId);
      stageCriteria.setProjection(Projections.max("modifiedAt"));
      Number maxStageModifiedAtValue = (Number) stageCriteria.uniqueResult();
      maxModifiedAt = maxStageModifiedAtValue.longValue();

      actionResult = action.apply(stage);
      // When the action changed nothing and there are no attachments to sync, the transaction is
      // rolled back and needNotify stays false.
      if (!action.isChanged() && (syncAttachments == null || !syncAttachments.hasAttachments())) {
        trans.rollback();
      } else {
        needNotify = true;
        twProjectId = stage.getTask().getMilestone().getTwProjectId();
        // One timestamp is shared by the stage, the attachments and the story, so every hash set
        // later matches.
        modifiedAt = System.currentTimeMillis();
        stage.setModifiedAt(modifiedAt);
        if (syncAttachments != null) {
          taskBytesDelta += syncAttachments.applyAttachments(stage.getTask(), stage, modifiedAt);
        }
        TmTaskStageDAO.save(stage);

        TmStory story = TmStoryDAO.createTmStory();
        story.setType(storyType);
        story.setLogAt(modifiedAt);
        story.setLogBy(clientRefreshHash.getUserInfoId());
        story.setTask(stage.getTask());
        story.setStageId(stage.getStageId());
        // Only description edits with synced attachments change the story type: 24 when the text
        // also changed, 25 when only attachments were attached.
        if (storyType == 6) {
          // Add attachment information to the story...
          if (syncAttachments != null) {
            List<TmAttachment> attachments = syncAttachments.getAttachments();
            if (attachments.size() > 0) {
              for (TmAttachment childAttachment : attachments) {
                story.attachments.add(childAttachment);
              }
              if (action.isChanged()) {
                story.setType((short) 24);
              } else {
                story.setType((short) 25);
              }
            }
          }
        }
        action.applyToStory(story);
        TmStoryDAO.save(story);

        MemberTaskService memberTaskService = new MemberTaskService(clientRefreshHash.getUserInfoId(), clientRefreshHash);
        // Each saved story counts 3072 bytes, plus what notifying followers reports, toward the
        // project's disk usage.
        taskBytesDelta += (3072L
            + memberTaskService.notifyStoryFollowers(story, null, new Integer[0]));
        trans.commit();
        createdStoryId = story.getId();
      }
      // Bucket files are deleted after both commit and rollback on the normal path. On failure,
      // temp files are deleted instead, and the finally block removes uploaded files in every
      // case.
      if (syncAttachments != null) {
        syncAttachments.deleteBucketFiles();
      }
    } catch (Exception e) {
      try {
        if (trans != null) {
          trans.rollback();
        }
      } catch (PersistentException e1) {
        ErrorLogger.log(e1);
      }
      if (syncAttachments != null) {
        syncAttachments.deleteTempFiles();
      }
      throw e;
    } finally {
      if (syncAttachments != null) {
        syncAttachments.deleteUploadedFiles();
      }
    }
    if (needNotify) {
      // The client's stage hash moves only if it was at or past the stage's previous time. With
      // previewModifiedAt 1000 and a hash of 1000, both hashes become the new time; with a hash of
      // 900, they stay behind.
      if (previewModifiedAt <= clientRefreshHash.getStageHash()) {
        clientRefreshHash.setStageHash(modifiedAt);
        getServerHash().setStageHash(modifiedAt);
      }
      // The same check is made for the stage list, using the newest modifiedAt of any stage of the
      // task.
      if (maxModifiedAt <= clientRefreshHash.getStagesHash()) {
        clientRefreshHash.setStagesHash(modifiedAt);
        getServerHash().setStagesHash(modifiedAt);
      }
      RefreshController.getInstance()
          .notifyPairChange(taskId, stageId, notifyOtherViews);
      // createdStoryId is set only after commit, so a category change is signalled only for a
      // saved story.
      if (createdStoryId > 0) {
        RefreshController.getInstance().notifyCategoryChange(taskId);
      }
      // Only a positive byte delta is reported, and only on cloud or embedded instances.
      if (taskBytesDelta > 0 && InstanceConfig.isCloudOrEmbedded()) {
        long sizeDelta = SizeFormatter.format(taskBytesDelta);
        InstanceConfig.getInstance()
            .getServerContext()
            .accumulateTrunkDiskUsageByProjectId(
                InstanceConfig.getDefaultOrganizationId(), twProjectId, sizeDelta, 't', false);
      }
    }
    return actionResult;
  }

  /**
   * Returns this task's stage ids in ascending taskListIndex order, converted from whatever Number
   * type the projection yields; the list is empty when the task has no stages.
   */
  public List<Integer> listStageIds() throws PersistentException {
    TmTaskStageCriteria taskStageCriteria = new TmTaskStageCriteria();
    taskStageCriteria.setProjection(Projections.property("stageId"));
    taskStageCriteria.createTaskCriteria().taskId.eq(taskId);
    taskStageCriteria.taskListIndex.order(true);
    List<Number> stageIdList = (List<Number>) taskStageCriteria.list();
    List<Integer> stageIds = new ArrayList<>(stageIdList.size());
    for (Number number : stageIdList) {
      stageIds.add(Integer.valueOf(number.intValue()));
    }
    return stageIds;
  }

  /**
   * The subject is HTML-escaped and a missing assignee becomes null; the description and
   * attachments are not part of this DTO.
   */
  public static TaskStageDTO toTaskStageDTO(final TmTaskStage stage) {
    final TaskStageDTO dto = new TaskStageDTO();
    dto.setAssignTo(
        stage.getAssignTo() == null ? null : Integer.valueOf(stage.getAssignTo().getUserInfoId()));
    dto.setCompleted(stage.getCompleted());
    dto.setDueDate(stage.getDueDate());
    dto.setStageId(stage.getStageId());
    dto.setSubject(stage.getSubject() == null ? null : HtmlEscaper.escape(stage.getSubject()));
    return dto;
  }
}
