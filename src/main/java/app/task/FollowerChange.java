/*
 * Adds or removes one user as a follower of a task, saving the task immediately inside apply. The
 * story is left unchanged.
 */
package app.task;

import com.vp.vpserver.server.model.TmFollower;
import com.vp.vpserver.server.model.TmFollowerDAO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskDAO;

import org.orm.PersistentException;

class FollowerChange implements FieldUpdate {

	final int userInfoId;
	final boolean follow;
	final TaskService owner;
	
	FollowerChange(TaskService owner, int userInfoId, boolean follow) {
		this.owner = owner;
		this.userInfoId = userInfoId;
		this.follow = follow;
		this.count = 0;
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true; 
	}
	
	@Override
	public Short getType() { return null; }

	long count;
	
	public Void applyFollower(TmTask task) throws PersistentException  {
		TmFollower[] followers = task.followers.toArray();
		TmFollower follower = null;
		// The first follower with the same user id is used.
		for(TmFollower e : followers) {
			if(e.getUserInfoId() == this.userInfoId) {
				follower = e;
				break;
			}
		}
		if(this.follow) {
			// Following when already a follower, or unfollowing when not, changes and saves
			// nothing.
			if(follower == null) {
				TmFollower f = TmFollowerDAO.createTmFollower();
				f.setUserInfoId(this.userInfoId);
				task.followers.add(f);
				TmTaskDAO.save(task);
				this.count += 1024L;
			}
		} else {
			if(follower != null) {
				task.followers.remove(follower);
				// The task is saved without the follower before the follower row is deleted.
				TmTaskDAO.save(task);
				TmFollowerDAO.delete(follower);
				// count moves up by 1024 on an add and down by 1024 on a removal.
				this.count -= 1024L;
			}
		}
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyFollower(task);
	}
	
}
