/*
 * Always reports that it needs applying, yet changes neither the task nor the story and returns
 * null from apply.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class NoOpChange implements FieldUpdate {

	final TaskService owner;
	
	NoOpChange(TaskService owner) {
		this.owner = owner;		
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true;
	}
	
	@Override
	public Short getType() { return null; }

	/**
	 * The task argument is not read.
	 */
	public Void applyNoOp(TmTask task) throws PersistentException {
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyNoOp(task);
	}
}
