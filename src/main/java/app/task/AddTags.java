/*
 * Adds a set of tag ids to a task, skipping ids the task already has, and sends a refresh
 * notification for each id it adds. applyToStory adds one story tag per id in addedTagIds, which
 * only apply fills, so apply must run first for the story to carry the added tags.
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

class AddTags implements FieldUpdate {

	/**
	 * Raw set that applyAddTags iterates as Set<Integer>, so every element must be an Integer.
	 */
	final Set tagIds;
	final TaskService owner;
	
	AddTags(TaskService owner, Set tagIds) {
		this.owner = owner;
		this.tagIds = tagIds;		
		this.count = 0;
		this.addedTagIds = new HashSet<Integer>();
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true; 
	}
	
	@Override
	public Short getType() { return null; }
	
	long count;
	private Set<Integer> addedTagIds;
	
	public Void applyAddTags(TmTask task) throws PersistentException  {
		TmTaskTag[] tags = task.tags.toArray();
		// Existing ids are collected first so duplicates are skipped: a task tagged {3,5} given
		// {5,7} gets only 7 added.
		Set<Integer> existingTagIds = new HashSet();
		for(TmTaskTag tag : tags) existingTagIds.add(tag.getTagId());
		for(Integer id : (Set<Integer>)this.tagIds) {
			if(!existingTagIds.contains(id)) {
				TmTaskTag tmTaskTag = TmTaskTagDAO.createTmTaskTag();
				tmTaskTag.setTagId(id);
				task.tags.add(tmTaskTag);
				this.addedTagIds.add(id);
				RefreshController.getInstance().notifyShortChangeWithOwner(id.intValue(), task.getStatus(), owner.clientHash.getClientId());
				// count rises by 1024 for each tag added here, and applyToStory adds another 1024
				// per story tag.
				this.count += 1024L;
			}
		}
		return null;
	}

	@Override
	public void applyToStory(TmStory story) {
		for(Integer id : this.addedTagIds) {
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
		return applyAddTags(task);
	}
	
}
