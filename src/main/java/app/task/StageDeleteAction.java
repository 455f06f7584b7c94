/*
 * Removes one stage from a task, as a FieldUpdate that TaskStageService.deleteStage passes to
 * TaskService.applyChange. deleteStageFrom moves the active stage to the neighbouring stage and
 * may mark the task finished when the remaining previous stage is completed. It then rewrites the
 * stories logged on the deleted stage, deletes the attachment files and rows, and deletes the
 * stage. Along the way it sums freedBytes, which deleteStage reads afterwards to lower disk usage.
 */
package app.task;

import com.vp.vpserver.server.model.TmAttachment;
import com.vp.vpserver.server.model.TmAttachmentDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryCriteria;
import com.vp.vpserver.server.model.TmStoryDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageDAO;
import com.vp.vpserver.server.model.VPUserInfoDAO;

import java.io.File;

import org.orm.PersistentException;

class StageDeleteAction implements FieldUpdate {
  /**
   * Starts at 0 and is only added to by deleteStageFrom, so it is meaningful only after apply.
   */
  long freedBytes;
  final TmTaskStage stage;
  /**
   * Id of the neighbouring stage that stays, not of the stage being deleted; null when there is
   * none.
   */
  final Integer stageId;
  /**
   * True when the neighbour comes after the deleted stage; false when it is the previous stage or
   * there is none.
   */
  final boolean hasNext;
  final String subject;
  final TaskStageService owner;

  StageDeleteAction(TaskStageService owner, TmTaskStage stage, Integer stageId, boolean hasNext, String subject) {
    this.owner = owner;
    this.stage = stage;
    this.stageId = stageId;
    this.hasNext = hasNext;
    this.subject = subject;
    this.freedBytes = 0;
  }

  @Override
  public boolean needsUpdate(TmTask original) {
    return true;
  }

  @Override
  public Short getType() {
    return null;
  }

  public Void deleteStageFrom(TmTask task) throws PersistentException {
    // Reference comparison: the neighbour becomes active only when the deleted stage was the
    // active one.
    if (task.getActiveStage() == stage && stageId != null) {
      TmTaskStage activeStage = owner.loadStageById(stageId);
      task.setActiveStage(activeStage);
    }
    // Only when the neighbour is the previous stage and the status is neither 2 nor 3. If that
    // stage is completed, status 0 becomes 2 and 1 becomes 3, at 100 percent, and the assignee
    // becomes the verifyBy user or null.
    if (!hasNext && stageId != null && task.getStatus() != 3 && task.getStatus() != 2) {
      TmTaskStage newStage = owner.loadStageById(stageId.intValue());
      if (newStage.getCompleted()) {
        if (task.getStatus() == 0) {
          task.setStatus((short) 2);
          task.setCompletePercent(100);
          task.setAssignee(
              task.getVerifyBy() == null ? null : VPUserInfoDAO.loadByUserInfoId(task.getVerifyBy().intValue()));
        } else if (task.getStatus() == 1) {
          task.setStatus((short) 3);
          task.setCompletePercent(100);
          task.setAssignee(
              task.getVerifyBy() == null ? null : VPUserInfoDAO.loadByUserInfoId(task.getVerifyBy().intValue()));
        }
      }
    }
    // Stories of this task logged on the deleted stage are matched by the owner's task and stage
    // ids.
    TmStoryCriteria storyCriteria = new TmStoryCriteria();
    storyCriteria.createTaskCriteria().taskId.eq(owner.taskId);
    storyCriteria.stageId.eq(owner.stageId);
    for (TmStory story : storyCriteria.listTmStory()) {
      story.setContent(subject); // keep the deleted stage's subject on its stories
      TmStoryDAO.save(story);
    }
    // Files are removed only for attachments not already flagged deleted, but every attachment row
    // is deleted and adds a fixed 2048 to freedBytes.
    for (TmAttachment attachment : stage.attachments.toArray()) {
      if (!attachment.getDeleted()) {
        freedBytes += attachment.getSize();
        File smallerFile = TaskService.getAttachmentFile(attachment.getFilePath());
        smallerFile.delete();
      }
      freedBytes += 2048L;
      TmAttachmentDAO.delete(attachment);
    }
    // A fixed 5120 more for the stage itself; one live 1000-byte attachment gives 1000 + 2048 +
    // 5120 = 8168.
    freedBytes += 5120L;
    TmTaskStageDAO.deleteAndDissociate(stage);
    return null;
  }

  @Override
  public void applyToStory(TmStory story) {
    story.setContent(subject);
  }

  @Override
  public Integer[] getStageIds() {
    return null;
  }

  @Override
  public Object apply(TmTask original) throws PersistentException {
    return deleteStageFrom(original);
  }
}
