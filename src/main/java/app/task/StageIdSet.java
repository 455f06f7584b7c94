/*
 * Changes nothing on the task and only writes the given stage id onto the story; apply returns
 * null.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class StageIdSet implements FieldUpdate {

	final int stageId;
	final TaskService owner;
	
	StageIdSet(TaskService owner, int stageId) {
		this.owner = owner;
		this.stageId = stageId;
		this.count = 0;
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true; 
	}
	
	@Override
	public Short getType() { return null; }

	long count;
	
	/**
	 * The task is neither read nor changed; the stage id given at construction is used only in
	 * applyToStory.
	 */
	public Void applyStageId(TmTask task) throws PersistentException  {
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		story.setStageId(this.stageId);
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyStageId(task);
	}
	
}
