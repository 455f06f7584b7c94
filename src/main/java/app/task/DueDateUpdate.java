/*
 * Sets or clears the due date of the task's active stage under type code 2, and copies it onto the
 * story.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import org.orm.PersistentException;

class DueDateUpdate extends StageUpdate {

	final TaskService owner;

	final Long dueDate;

	DueDateUpdate(TaskService owner, Long dueDate) {
		super();
		this.owner = owner;
		this.dueDate = dueDate;
	}

	@Override
	public boolean needsUpdate(TmTaskStage activeStage) {
		// A null input needs an update only when a date is stored; otherwise a missing or
		// different stored value does.
		if (dueDate == null)
			return activeStage.getDueDate() != null;
		return activeStage.getDueDate() == null || activeStage.getDueDate().longValue() != dueDate;
	}

	@Override
	public Short getType() {
		return (short) 2;
	}

	@Override
	public Object applyToStage(TmTask task, TmTaskStage activeStage) throws PersistentException {
		return applyDueDate(task, activeStage);
	}

	public Void applyDueDate(TmTask task, TmTaskStage activeStage) throws PersistentException {
		activeStage.setDueDate(dueDate);
		// Clearing the due date also clears the task's reminder setting.
		if (dueDate == null)
			task.setRemindBefore(null);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		// The parent sets the story's stage id for multi-stage tasks before the date is copied.
		super.applyToStory(story);
		story.setDueDate(dueDate);
	}

}
