/*
 * Finds a tag by exact name or creates it, attaches it to the task when the task lacks it, and
 * returns it as a lookup DTO. tagCreated and tagAdded record what happened. applyToStory adds a
 * story tag for the id found in apply, so it must run after apply.
 */
package app.task;

import com.vp.vpserver.client.model.task.TagLookupDTO;
import com.vp.vpserver.server.model.TmStory;
import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagDAO;
import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;
import com.vp.vpserver.server.model.TmTagDAO;
import com.vp.vpserver.server.model.TmTask;
import com.vp.vpserver.server.model.TmTaskTag;
import com.vp.vpserver.server.model.TmTaskTagDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;

class TagByName implements FieldUpdate {

	final String name;
	final TaskService owner;
	boolean tagCreated;
	boolean tagAdded;
	
	TagByName(TaskService owner, String name) {
		this.owner = owner;
		this.name = name;
		this.tagCreated = this.tagAdded = false;  
	}
	
	@Override
	public boolean needsUpdate(TmTask task) {
		return true;
	}
	
	@Override
	public Short getType() { return null; }

	private int tagId;
	long modifiedAt;
	
	public TagLookupDTO addTagByName(TmTask task) throws PersistentException  {
		boolean addNow = false;
		TmTagCriteria tagCrit = new TmTagCriteria();
		tagCrit.name.eq(this.name);
		TmTag tmTag = tagCrit.uniqueTmTag();
		if(tmTag == null) {
			// requireManageTags is called before the new tag is created or saved.
			PermissionChecks.requireManageTags(owner.clientHash);
			addNow = true;
			tmTag = TmTagDAO.createTmTag();
			// New tag ids come from the current organization's sequencer. A freshly created tag is
			// always attached, since the task cannot have it yet.
			tmTag.setTagId(OrganizationIdSequencer.getCurrent().nextTmTagId());
			tmTag.setName(this.name);
			tmTag.setModifiedAt(this.modifiedAt = System.currentTimeMillis());
			TmTagDAO.save(tmTag);
			this.tagCreated = true;
		} else {
			// For an existing tag, a count query over the task's tags decides; it is attached only
			// when the count is zero, so repeated calls add no duplicate.
			addNow = ((Number) VPServerDesignPersistentManager.instance().getSession().createFilter(task.tags, "select count(*) where this.tagId = " + tmTag.getTagId()).uniqueResult()).intValue() == 0;
		}
		if(addNow) {
			TmTaskTag taskTag = TmTaskTagDAO.createTmTaskTag();
			taskTag.setTagId(tmTag.getTagId());
					
			task.tags.add(taskTag);
			this.tagAdded = true;
			RefreshController.getInstance().notifyShortChangeWithOwner(tmTag.getTagId(), task.getStatus(), owner.clientHash.getClientId());
		}
		// Stored even when nothing was added, so the story tag is written in every case.
		this.tagId = tmTag.getTagId();
		return TaskService.toTagLookupDTO(tmTag);
	}
	
	@Override
	public void applyToStory(TmStory story) {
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
		return addTagByName(task);
	}
}
