/*
 * Base for updates aimed at a task's active stage. needsUpdate(TmTask) caches whether the task has
 * several stages and which one is active; apply, getStageIds and applyToStory read that cache, so
 * needsUpdate must run first on the same task.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;

import org.orm.PersistentException;

abstract class StageUpdate<T> implements FieldUpdate<T> {

	/**
	 * Both stay unset until needsUpdate runs; getStageIds would then throw NullPointerException.
	 */
	private boolean multiStage;
	private TmTaskStage activeStage;

	@Override
	public final boolean needsUpdate(TmTask task) {
		// More than one stage makes the story record which stage changed.
		multiStage = task.stages.size() > 1;
		activeStage = task.getActiveStage();
		return needsUpdate(activeStage);
	}

	@Override
	public final T apply(TmTask task) throws PersistentException {
		return applyToStage(task, activeStage);
	}

	public abstract boolean needsUpdate(TmTaskStage activeStage);

	public abstract T applyToStage(TmTask task, TmTaskStage activeStage) throws PersistentException;

	@Override
	public Integer[] getStageIds() {
		return new Integer[] { activeStage.getStageId() };
	}

	@Override
	public void applyToStory(TmStory story) {
		// Single-stage tasks leave the story's stage id untouched.
		if (multiStage)
			story.setStageId(activeStage.getStageId());
	}

}
