/*
 * Sets or clears a task's verifier under type code 9, optionally also making that user the
 * assignee with schedule type 1 and a list index. The unread flag is then derived from the new
 * verifier's open refresh hashes, and clearing the verifier always sets it. The story records the
 * verifier as its user.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.VPUserInfoDAO;
import com.vp.vpserver.server.tasks.model.ServerRefreshHash;
import com.vp.vpserver.server.tasks.model.ShowingTask;

import org.orm.PersistentException;

class VerifyByUpdate implements FieldUpdate {

	final TaskService owner;

	final Integer verifyBy;
	final boolean updateAssignee;
	/**
	 * Used only when updateAssignee is set and a verifier is given.
	 */
	final int listIndex;

	VerifyByUpdate(TaskService owner, Integer verifyBy, boolean updateAssignee, int listIndex) {
		super();
		this.owner = owner;
		this.verifyBy = verifyBy;
		this.updateAssignee = updateAssignee;
		this.listIndex = listIndex;
	}

	/**
	 * A null input needs an update only when a verifier is stored; otherwise a missing or
	 * different one does.
	 */
	@Override
	public boolean needsUpdate(TmTask task) {
		if (verifyBy == null)
			return task.getVerifyBy() != null;
		return task.getVerifyBy() == null || task.getVerifyBy().intValue() != verifyBy;
	}

	@Override
	public Short getType() {
		return (short) 9;
	}

	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyVerifyBy(task);
	}

	public Void applyVerifyBy(TmTask task) throws PersistentException {
		boolean refreshed = false;
		if (verifyBy != null) {
			task.setVerifyBy(verifyBy);
			if (updateAssignee) {
				task.setMyTaskScheduleType((short) 1);
				task.setMyTaskListIndex(listIndex);
				// The assignee is loaded from the verifier's user info id, so both fields point at
				// the same user.
				task.setAssignee(VPUserInfoDAO.loadByUserInfoId(verifyBy));
			}
			// the task stays read if the verifier is currently viewing it
			ServerRefreshHash[] hashes = RefreshController.getInstance().getHashesByUser(verifyBy);
			// One of the verifier's hashes showing a task with this id is enough; a null array
			// counts as none.
			if (hashes != null) {
				for (ServerRefreshHash h : hashes) {
					ShowingTask st = h.getShowingTask();
					if (st != null && st.getTaskId() == task.getTaskId()) {
						refreshed = true;
						break;
					}
				}
			}
		} else {
			task.setVerifyBy(null);
			// Clearing the verifier removes the assignee only when updateAssignee is set.
			if (updateAssignee)
				task.setAssignee(null);
		}

		// refreshed stays false on the clearing branch, so clearing always marks the task unread.
		task.setUnread(refreshed == false);
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		// A cleared verifier leaves a null user id on the story.
		story.setUserInfoId(verifyBy);
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
}
