/*
 * Removes one tag id from a task, deleting its row and sending a refresh notification, then adds a
 * story tag with that id.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagDAO;

import org.orm.PersistentException;

class RemoveTag implements FieldUpdate {

	final int tagId;
	final TaskService owner;
	
	RemoveTag(TaskService owner, int tagId) {
		this.owner = owner;
		this.tagId = tagId;		
		this.removed = 0;
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true; 
	}
	
	@Override
	public Short getType() { return null; }

	long removed;
	
	public Void applyRemoveTag(TmTask task) throws PersistentException  {
		TmTaskTag[] tags = task.tags.toArray();
		// Only the first matching tag is removed; if the task lacks the tag, nothing changes.
		for(TmTaskTag tag : tags) {
			int id = tag.getTagId();
			if(id == this.tagId) {
				task.tags.remove(tag);
				TmTaskTagDAO.delete(tag);
				RefreshController.getInstance().notifyShortObjChange(tagId, Short.valueOf(task.getStatus()), owner.clientHash.getClientId());
				// Set rather than added to, since at most one tag is removed.
				this.removed = 1024L;
				break;
			}
		}
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		// The story tag is added whether or not the task had the tag.
		TmStoryTag storyTag = TmStoryTagDAO.createTmStoryTag();
		storyTag.setTagId(this.tagId);
		story.tags.add(storyTag);
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyRemoveTag(task);
	}
	
}
