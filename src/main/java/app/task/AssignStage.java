/*
 * Assigns a task stage to a user or clears its assignee, and with remindBefore clears the task
 * reminder and may set its schedule. The task is marked unread unless one of the assignee's
 * refresh hashes is showing this task. The story gets the assignee id on top of what StageUpdate
 * writes.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskStage;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import org.orm.PersistentException;

class AssignStage extends StageUpdate {

	final Integer assignToId;
	final boolean remindBefore; 
	final boolean scheduled;
	final int listIndex;
	final TaskService owner;
	
	AssignStage(TaskService owner, Integer assignToId, boolean remindBefore, boolean scheduled, int listIndex) {
		this.owner = owner;
		this.assignToId = assignToId;
		this.remindBefore = remindBefore;
		this.scheduled = scheduled;
		this.listIndex = listIndex;
	}
	
	@Override
	public boolean needsUpdate(TmTaskStage stage) {
		// With a null target, an update is needed only if someone is assigned; otherwise when
		// nobody or a different user is assigned.
		if(this.assignToId==null) return stage.getAssignTo() != null;
		return stage.getAssignTo() == null || stage.getAssignTo().getUserInfoId() != this.assignToId;
	}
	
	@Override
	public Short getType() { return (short)1; }

	public Void assignStage(TmTask task, TmTaskStage stage) throws PersistentException  {
		boolean sv = false;
		if(this.assignToId != null) {
			stage.setAssignTo(VPUserInfoDAO.loadByUserInfoId(this.assignToId));
			if(this.remindBefore) {
				task.setRemindBefore(null);
				// Schedule type and list index are set only when remindBefore and scheduled are
				// both true.
				if(this.scheduled) {
					task.setMyTaskScheduleType((short)1);
					task.setMyTaskListIndex(this.listIndex);
				}
			}
			// sv turns true if any of the assignee's refresh hashes is showing this task; a null
			// array means no hashes to check.
			ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByUser(this.assignToId);
			if(hashes != null) {
				for(ServerRefreshHash h : hashes) {
					ShowingTask st = h.getShowingTask();
					if(st != null && st.getTaskId() == task.getTaskId()) {
						sv = true;
						break;
					}
				}
			}
		} else {
			stage.setAssignTo(null);
		}
		// The task-level assignee follows the stage only for status 0 or 1.
		if(task.getStatus() == 1 || task.getStatus() == 0) task.setAssignee(stage.getAssignTo());
		// Runs in both branches: clearing the assignee leaves sv false, so the task is marked
		// unread.
		task.setUnread(!sv);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		super.applyToStory(story);
		story.setUserInfoId(this.assignToId);
	}
	
	@Override
	public Object applyToStage(TmTask task, TmTaskStage stage) throws PersistentException {
		return assignStage(task, stage);
	}
}
