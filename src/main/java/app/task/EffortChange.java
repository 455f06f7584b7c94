/*
 * Sets or clears the effort on the task's active stage and writes the new effort, or null, as
 * story content.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;

import org.orm.PersistentException;

class EffortChange implements FieldUpdate {

	final Integer effort;
	final TaskService owner;
	
	EffortChange(TaskService owner, Integer effort) {
		this.owner = owner;		
		this.effort = effort;
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		// Every check reads the active stage, so the task must have one. Null counts as a value:
		// null to null needs no update, null to 5 does.
		if(effort==null) return task.getActiveStage().getEffort()!=null;
		if(task.getActiveStage().getEffort()==null) return true;
		return effort.intValue() != task.getActiveStage().getEffort().intValue();
	}
	
	@Override
	public Short getType() { return null; }

	public Void applyEffort(TmTask task) throws PersistentException  {
		task.getActiveStage().setEffort(this.effort);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		story.setContent(effort == null ? null : String.valueOf(effort));
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyEffort(task);
	}
	
}
