package app.task;

import com.vp.vpserver.server.model.TmTask;

import javax.transaction.Status;
import javax.transaction.Synchronization;

/**
 * Transaction synchronization that starts a TaskRunner for the stored task once the transaction
 * commits.
 */
final class AfterCommitCallback implements Synchronization {
  final MilestoneTaskPool taskMutator;
  final TmTask task;
  final Integer userId;
  final boolean notify;

  AfterCommitCallback(MilestoneTaskPool taskMutator, TmTask task, Integer userId, boolean notify) {
    this.taskMutator = taskMutator;
    this.task = task;
    this.userId = userId;
    this.notify = notify;
  }

  @Override
  public void beforeCompletion() {
    // not implemented
  }

  @Override
  public void afterCompletion(int status) {
    // Runs only when the transaction committed, and works on a new thread rather than
    // the completing one.
    if (status != Status.STATUS_COMMITTED) {
      return;
    }
    new TaskRunner(this).start();
  }
}
