/*
 * Detaches a task from its parent and returns the old parent id. The story then records that
 * parent id and, when the parent loads, the subject of the parent's active stage.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;

import org.orm.PersistentException;

import v.AppLog;

class ParentTaskChange implements FieldUpdate {

	final TaskService owner;
	ParentTaskChange(TaskService owner) {
		this.owner = owner;		
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		// Only tasks that have a parent need this change.
		return task.getParentTaskId() != null; 
	}
	
	@Override
	public Short getType() { return null; }

	private Integer parentTaskId;

	public Integer detachParentTask(TmTask task) throws PersistentException  {
		this.parentTaskId = task.getParentTaskId();
		task.setParentTaskId(null);
		return this.parentTaskId;
	}

	@Override
	public void applyToStory(TmStory story) {
		// parentTaskId is only set by detachParentTask, so without apply first the story is left
		// unchanged. A load failure is logged and the story still gets the parent id.
		if(this.parentTaskId != null) {
			try {
				TmTask parent = TmTaskDAO.loadByTaskId(this.parentTaskId);
				if(parent != null) story.setContent(parent.getActiveStage().getSubject());
			} catch (PersistentException e) {	
				AppLog.ErrorLogger.logException(e);	
			}
			story.setTaskId(this.parentTaskId);
		}
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return detachParentTask(task);
	}
}
