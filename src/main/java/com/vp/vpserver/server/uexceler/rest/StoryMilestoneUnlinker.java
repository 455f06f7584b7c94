/*
 * Clears a user story's milestone link only when the story currently points at the given
 * milestone, as one update step plugged into UserStoryUpdateDelegate. When the link is removed,
 * perform logs the change at the resource's refresh level, marks the old milestone's stories for
 * reload and returns true, and followers then hear of a task pool update.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import app.task.RefreshController;
import story.notify.StoryChangeLog;

class StoryMilestoneUnlinker extends UserStoryUpdateDelegate {
    final Integer targetMilestoneId;
    final UserStoryResource resource;

    StoryMilestoneUnlinker(final UserStoryResource resource, final Integer targetMilestoneId) {
        super();
        this.resource = resource;
        this.targetMilestoneId = targetMilestoneId;
    }

    @Override
    public boolean perform(final UxUserStory item) throws PersistentException {
        boolean affected = false;
        final Integer oldMilestoneId = item.getMilestoneId();
        // Compares int values, so equal ids held in separate Integer objects still match; a story
        // with no milestone is left alone.
        if (oldMilestoneId != null && oldMilestoneId.intValue() == this.targetMilestoneId.intValue()) {
            affected = true;
        }
        if (affected) {
            item.setMilestoneId((Integer)null);
            UxLogHelper.taskPoolChanged(item, this.resource.getRefreshHash().getLevel(), oldMilestoneId, null);
            RefreshController.getInstance().markMilestoneUserStoriesReload(oldMilestoneId);
        }
        return affected;
    }
    
    @Override
    public void notifyFollower(final StoryChangeLog log) {
        log.onTaskPoolUpdated();
    }
    
    @Override
    public String getReadOnlyErrorMessage() {
        return "Unable to remove the linkage with this user story because the user story is in read-only state.";
    }
}
