/*
 * Deletes one tagged value from a user story by id. perform unlinks and deletes the matching
 * entity, releases 1024 of disk usage in cloud or embedded setups, logs the deletion by name and
 * keeps that name in oldName; notifyFollower reports the removal with it.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxUserStory;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

class TaggedValueRemover extends UserStoryUpdateDelegate {
    final int taggedValueId;
    /**
     * Captured in perform before the delete; stays null until perform finds the entry.
     */
    private String oldName;

    final UserStoryResource resource;

    TaggedValueRemover(UserStoryResource resource, int taggedValueId) {
        this.resource = resource;
        this.taggedValueId = taggedValueId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        for (UxTaggedValue uxTaggedValue : model.taggedValues.toArray()) {
            if (uxTaggedValue.getTaggedValueId() != this.taggedValueId) continue;
            model.taggedValues.remove(uxTaggedValue);
            this.oldName = uxTaggedValue.getName();
            UxTaggedValueDAO.delete(uxTaggedValue);
            if (InstanceConfig.isCloudOrEmbedded()) {
                long delta = -SizeFormatter.toStorageSize(1024L);
                InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), delta, true);
            }
            UxLogHelper.deleteTaggedValue(model, this.resource.getRefreshHash().getLevel(), uxTaggedValue.getName());
            return true;
        }
        // Reached only when no tagged value on this story has the id, so a missing id is a 404
        // rather than a false return.
        throw new NotFoundException("UxTaggedValue #" + this.taggedValueId);
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        changeLog.onTaggedValueRemoved(this.taggedValueId, this.oldName);
    }
}
