/*
 * FieldUpdate that sets a task's completion percent. needsUpdate is true only when the stored
 * value differs, apply writes it and returns null, and applyToStory records the percent as decimal
 * text in the story content. It supplies no type and no stage ids.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class TaskPercentUpdate implements FieldUpdate {
  final int percent;
  final TaskService owner;

  TaskPercentUpdate(TaskService owner, int percent) {
    super();
    this.owner = owner;
    this.percent = percent;
  }

  @Override
  public boolean needsUpdate(TmTask task) {
    return task.getCompletePercent() != percent;
  }

  @Override
  public Short getType() {
    return null;
  }

  public Void setPercent(TmTask task) throws PersistentException {
    task.setCompletePercent(percent);
    return null;
  }

  @Override
  public void applyToStory(TmStory story) {
    story.setContent(String.valueOf(percent));
  }

  @Override
  public Integer[] getStageIds() {
    return null;
  }

  @Override
  public Object apply(TmTask task) throws PersistentException {
    return setPercent(task);
  }
}
