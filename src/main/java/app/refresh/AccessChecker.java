/*
 * Pushes a change in a task's subtasks to the client view hashes that show that task. Callers
 * register client ids with addClientId13 before refresh runs, and refresh reads them to decide
 * which hashes get their count-changed flag. For a dirty task, matching hashes are only marked for
 * subtask reload. For a clean task, refresh queries the latest modification time among the task's
 * direct subtasks and stores it as the subtask hash. Any failure is logged and swallowed, so
 * refresh never throws.
 */
package app.refresh;

import com.vp.vpserver.server.model.TmTaskCriteria;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Projections;

import app.task.RefreshController;
import v.AppLog.ErrorLogger;

public class AccessChecker extends RefreshTask {

  public AccessChecker(MilestoneStatuses accessChecker, int aid, int parentStatusId) {
    super(accessChecker, aid, parentStatusId);
    owner = accessChecker;
  }
  private Set<String> clientIds13 = new HashSet<String>();
  final MilestoneStatuses owner;

  public void addClientId13(String clientId) {
    clientIds13.add(clientId);
  }

  @Override
  public void refresh() {
    // with more than one recorded client, every client is told about the change
    boolean allClientIdsInList = clientIds13.size() > 1;
    try {
      if (isDirty()) {
        ServerRefreshHash[] hashList = RefreshController.getInstance().getHashesByTask(
                getId());
        for (ServerRefreshHash hash : hashList) {
          ShowingTask showingTask = hash.getShowingTask();
          if ((showingTask != null) && (showingTask.getTaskId() == getId())) {
            if (showingTask.isShowSubTasks()) {
              hash.setSubTasksReload(true);
            }
            // With zero or one recorded id, that listed client's hash keeps its count flag
            // unchanged, though its reload flag was already set just above. For example, recorded
            // ids {"a"} skip client "a" but still flag client "b".
            if (!allClientIdsInList && clientIds13.contains(hash.getClientId())) {
              continue;
            }
            showingTask.setSubTasksCountChanged(true);
          }
        }
      } else {
        TmTaskCriteria taskCriteria = new TmTaskCriteria();
        taskCriteria.parentTaskId.eq(getId());
        taskCriteria.setProjection(Projections.max("modifiedAt"));
        // The max projection over modifiedAt yields null when the task has no subtasks, and in
        // that case no hash is touched.
        Number number = (Number) taskCriteria.uniqueResult();
        if (number != null) {
          long hash1 = number.longValue();
          ServerRefreshHash[] hashList = RefreshController.getInstance().getHashesByTask(
                  getId());
          for (ServerRefreshHash shash : hashList) {
            ShowingTask showingTask = shash.getShowingTask();
            if ((showingTask != null) && (showingTask.getTaskId() == getId())) {
              if (showingTask.isShowSubTasks()) {
                shash.setSubTasksHash(hash1);
              }
              if (!allClientIdsInList && clientIds13.contains(shash.getClientId())) {
                continue;
              }
              showingTask.setSubTasksCountChanged(true);
            }
          }
        }
      }
    } catch (Throwable t) {
      ErrorLogger.logError(t);
    }
  }
}
