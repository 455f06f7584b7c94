/*
 * Restarts the task at the stage held in owner.stageId, as a FieldUpdate that
 * TaskStageService.restartStage passes to TaskService.applyChange. reactivateStages marks the
 * stages between that stage and the old active one as not completed and makes that stage active
 * with its assignee. It also resets the task's personal scheduling fields and status and may
 * schedule a notification. getStageIds reports the reset stage ids and means something only after
 * apply.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.TmTaskStageDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.orm.PersistentException;

class StageRestartAction implements FieldUpdate {
  long counter;
  /**
   * Null until apply finds the stage; then it holds the ids of the stages reset to not completed.
   */
  List<Integer> reassignedStageIds;
  /**
   * Milestone statuses for which a restarted task gets status 0 instead of 1.
   */
  final Set completedStatuses;
  final TaskStageService owner;

  StageRestartAction(TaskStageService owner, Set completedStatuses) {
    this.owner = owner;
    this.completedStatuses = completedStatuses;
    this.counter = 0;
  }

  @Override
  public boolean needsUpdate(TmTask original) {
    return true;
  }

  @Override
  public Short getType() {
    return null;
  }

  public Void reactivateStages(TmTask task) throws PersistentException {
    Integer oldActiveTaskListIndex = task.getActiveStage().getTaskListIndex();
    TmTaskStage selectedStage = null;
    TmTaskStage[] stages = task.stages.toArray();
    for (TmTaskStage taskStage : stages) {
      if (taskStage.getStageId() == owner.stageId) { // find out the selected stage of this restartStage function
        selectedStage = taskStage;
        break;
      }
    }
    // When no stage of the task has owner.stageId, the task is left unchanged.
    if (selectedStage != null) {
      reassignedStageIds = new ArrayList<Integer>();
      for (TmTaskStage taskStage : stages) {
        // Half-open range: with the restart stage at index 1 and the old active one at 4, stages
        // 1, 2 and 3 are reset and 4 is left as is; restarting at or after the active stage resets
        // none.
        if (taskStage.getTaskListIndex().intValue() >= selectedStage.getTaskListIndex().intValue()
            && taskStage.getTaskListIndex().intValue() < oldActiveTaskListIndex.intValue()) {
          taskStage.setCompleted(false); // mark every stage from the restarting stage up to the old active stage as not completed
          reassignedStageIds.add(Integer.valueOf(taskStage.getStageId())); // add all the re-started stages
          TmTaskStageDAO.save(taskStage);
        }
      }
      task.setActiveStage(selectedStage); // set the selected stage as the active stage
      task.setAssignee(selectedStage.getAssignTo()); // set the assignee of the active stage as the assignee

      task.setRemindBefore(null);
      task.setMyTaskScheduleType((short) 1);
      int myTaskListIndex = 0;
      // Stays 0 when the stage has no assignee; otherwise it is the next index in that user's task
      // list.
      if (selectedStage.getAssignTo() != null) {
        myTaskListIndex = MemberTaskService.nextTaskListIndex(selectedStage.getAssignTo().getUserInfoId());
      }
      task.setMyTaskListIndex(myTaskListIndex);
      task.setUnread(true);
      // Statuses 0 and 1 are kept; any other becomes 1, or 0 when the milestone status is in
      // completedStatuses.
      if (task.getStatus() != 1 && task.getStatus() != 0) {
        int newStatus = 1;
        if (completedStatuses.contains(task.getMilestone().getStatus())) {
          newStatus = 0;
        }
        task.setStatus((short) newStatus);
      }
      // The notifying user is the requester taken from the owner's client hash.
      if (task.getStatus() == 1 && selectedStage.getAssignTo() != null) {
        NotifyScheduler.getInstance().scheduleNotify(task.getTaskId(), null, (short) 0, Integer.valueOf(owner.clientRefreshHash.getUserInfoId()), selectedStage.getAssignTo().getUserInfoId());
      }
    }
    return null;
  }

  @Override
  public void applyToStory(TmStory story) {
    story.setStageId(owner.stageId);
  }

  @Override
  public Integer[] getStageIds() {
    // An empty reset list is reported as null, the same as when apply has not run.
    if (reassignedStageIds == null || reassignedStageIds.size() <= 0) {
      return null;
    } else {
      return reassignedStageIds.toArray(new Integer[reassignedStageIds.size()]);
    }
  }

  @Override
  public Object apply(TmTask original) throws PersistentException {

    return reactivateStages(original);
  }
}
