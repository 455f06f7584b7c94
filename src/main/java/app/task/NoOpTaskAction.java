/*
 * A FieldUpdate that changes nothing: apply returns null without touching the task, needsUpdate
 * always returns true, and the type, stage ids and story hook are empty. deleteAttachment passes
 * it to TaskService.applyChange after removing an attachment from the last stage.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class NoOpTaskAction implements FieldUpdate {
  long counter;
  final TaskStageService owner;

  NoOpTaskAction(TaskStageService owner) {
    this.owner = owner;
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

  public Void doNothing(TmTask task) throws PersistentException {
    return null;
  }

  @Override
  public void applyToStory(TmStory story) {}

  @Override
  public Integer[] getStageIds() {
    return null;
  }

  @Override
  public Object apply(TmTask original) throws PersistentException {
    return doNothing(original);
  }
}
