/*
 * Removes one tag from a user story. perform unlinks and deletes the first story-tag with the
 * given tag id, logs the removal, releases 1024 of disk usage in cloud or embedded setups and
 * returns whether a match was found. postCommit sends the tag id to
 * RefreshController.applyIdsUpdate, and notifyFollower reports the removal by tag name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;

import org.orm.PersistentException;

import app.file.RefreshController;
import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

class StoryTagRemover extends UserStoryUpdateDelegate {
    final int tagId;

    final UserStoryResource resource;

    StoryTagRemover(UserStoryResource resource, int tagId) {
        this.resource = resource;
        this.tagId = tagId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        for (UxUserStoryTag tag : model.tags.toArray()) {
            if (tag.getTagId() != this.tagId) continue;
            // Only the first match is handled, since the method returns inside the loop.
            model.tags.remove(tag);
            // A failed delete is rethrown, so no storage is released. A failed log is only logged.
            try {
                UxUserStoryTagDAO.delete(tag);
            } catch (PersistentException e) {
                ErrorLogger.log(e);
                throw e;
            }
            try {
                UxLogHelper.removeTag(model, this.resource.getRefreshHash().getLevel(), this.tagId);
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
            if (InstanceConfig.isCloudOrEmbedded()) {
                // Negated so the same accumulate call releases the amount StoryTagAdder charges
                // for one link.
                long removedDiskSize = -SizeFormatter.toStorageSize(1024L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), removedDiskSize, true);
            }
            return true;
        }
        // No tag with this id on the story gives false rather than an exception, unlike
        // TaggedValueRemover.
        return false;
    }

    @Override
    public void postCommit(UxUserStory model) throws PersistentException {
        super.postCommit(model);
        RefreshController.getInstance().applyIdsUpdate(model.getTwProjectId(), new int[]{this.tagId}, this.resource._clientId);
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        try {
            // A failed tag load is logged and the event is skipped.
            changeLog.onTagRemoved(this.tagId, UxTagDAO.loadByTagId(this.tagId).getName());
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
