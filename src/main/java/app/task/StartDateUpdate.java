/*
 * Sets or clears a task's start date, with no type code and no stage ids.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class StartDateUpdate implements FieldUpdate {

	final TaskService owner;

	final Long start;

	StartDateUpdate(TaskService owner, Long start) {
		super();
		this.owner = owner;
		this.start = start;
	}

	/**
	 * A null start needs an update only when one is stored; otherwise a missing or different value
	 * does.
	 */
	@Override
	public boolean needsUpdate(TmTask task) {
		if (start == null)
			return task.getStart() != null;
		return task.getStart() == null || task.getStart().longValue() != start;
	}

	@Override
	public Short getType() {
		return null;
	}

	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyStart(task);
	}

	public Void applyStart(TmTask task) throws PersistentException {
		task.setStart(start);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		// The story receives the start value through its due-date field.
		story.setDueDate(start);
	}

	/**
	 * The change is on the task itself, so no stage ids are reported.
	 */
	@Override
	public Integer[] getStageIds() {
		return null;
	}
}
