/*
 * Moves a user story to a new milestone, or detaches it when the new id is null, as an update step
 * plugged into UserStoryUpdateDelegate. perform returns true only when the id really changes, and
 * then logs the change at the resource's refresh level and flags the story lists of the milestones
 * involved for reload.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import app.task.RefreshController;
import story.notify.StoryChangeLog;

class StoryMilestoneUpdater extends UserStoryUpdateDelegate {
    final Integer newMilestoneId;
    final UserStoryResource resource;

    StoryMilestoneUpdater(final UserStoryResource resource, final Integer newMilestoneId) {
        super();
        this.resource = resource;
        this.newMilestoneId = newMilestoneId;
    }

    @Override
    public boolean perform(final UxUserStory item) throws PersistentException {
        boolean affected = false;
        final Integer oldMilestoneId = item.getMilestoneId();
        // A null target counts as a change only if the story had a milestone; null to null returns
        // false.
        if (this.newMilestoneId == null) {
            if (oldMilestoneId != null) {
                affected = true;
            }
        }
        else if (oldMilestoneId == null || oldMilestoneId.intValue() != this.newMilestoneId.intValue()) {
            affected = true;
        }
        if (affected) {
            item.setMilestoneId(this.newMilestoneId);
            UxLogHelper.taskPoolChanged(item, this.resource.getRefreshHash().getLevel(), oldMilestoneId, this.newMilestoneId);
            // Both sides are reloaded, because the story leaves one list and joins another; null
            // ids are skipped.
            if (oldMilestoneId != null) {
                RefreshController.getInstance().markMilestoneUserStoriesReload(oldMilestoneId);
            }
            if (this.newMilestoneId != null) {
                RefreshController.getInstance().markMilestoneUserStoriesReload(this.newMilestoneId);
            }
        }
        return affected;
    }
    
    @Override
    public void notifyFollower(final StoryChangeLog log) {
        log.onTaskPoolUpdated();
    }
}
