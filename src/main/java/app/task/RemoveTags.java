/*
 * Removes every task tag whose id is in the given set, deleting each row and sending one refresh
 * notification per removal, then adds one story tag per removed id. applyToStory reads
 * removedTagIds, which only apply fills, so apply must come first.
 */
package app.task;

import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagDAO;

import java.util.HashSet;
import java.util.Set;

import org.orm.PersistentException;

class RemoveTags implements FieldUpdate {

	final Set tagIds;
	final TaskService owner;
	
	RemoveTags(TaskService owner, Set tagIds) {
		this.owner = owner;
		this.tagIds = tagIds;		
		this.count = 0;
		this.removedTagIds = new HashSet<Integer>();
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true; 
	}
	
	@Override
	public Short getType() { return null; }

	long count;
	private Set<Integer> removedTagIds;
	
	public Void applyRemoveTags(TmTask task) throws PersistentException  {
		TmTaskTag[] tags = task.tags.toArray();
		for(TmTaskTag tag : tags) {
			int id = tag.getTagId();
			// contains gets a boxed int, so the raw set must hold Integer values to match;
			// requested ids the task lacks are ignored.
			if(this.tagIds.contains(id)) {
				task.tags.remove(tag);
				TmTaskTagDAO.delete(tag);
				this.removedTagIds.add(id);
				RefreshController.getInstance().notifyShortObjChange(id, Short.valueOf(task.getStatus()), owner.clientHash.getClientId());
				// Removing two tags takes count to -2048; applyToStory then adds 1024 per story
				// tag, bringing it back to 0.
				this.count -= 1024L;
			}
		}
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		for(Integer id : this.removedTagIds) { 
			TmStoryTag storyTag = TmStoryTagDAO.createTmStoryTag();
			storyTag.setTagId(id);
			story.tags.add(storyTag);
			this.count += 1024L;
		}
	}

	@Override
	public Integer[] getStageIds() {
		return null;
	}
	
	@Override
	public Object apply(TmTask task) throws PersistentException {
		return applyRemoveTags(task);
	}
	
}
