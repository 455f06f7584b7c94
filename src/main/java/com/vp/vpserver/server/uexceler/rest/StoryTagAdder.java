/*
 * Adds one tag to a user story unless the story already carries it. perform creates the story-tag
 * link, logs the addition and charges 1024 to the project's disk usage in cloud or embedded
 * setups; notifyFollower loads the tag to report its name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

class StoryTagAdder extends UserStoryUpdateDelegate {
    final int tagId;

    final UserStoryResource resource;

    StoryTagAdder(UserStoryResource resource, int tagId) {
        this.resource = resource;
        this.tagId = tagId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        // An existing link with the same tag id ends perform with false, with no log or usage
        // change.
        for (UxUserStoryTag tag : model.tags.toArray()) {
            if (tag.getTagId() != this.tagId) continue;
            return false;
        }
        UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
        tag.setTagId(this.tagId);
        model.tags.add(tag);
        UxLogHelper.addTag(model, this.resource.getRefreshHash().getLevel(), this.tagId);
        if (InstanceConfig.isCloudOrEmbedded()) {
            long diskDelta = SizeFormatter.toStorageSize(1024L);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), diskDelta, true);
        }
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        try {
            // A PersistentException while loading the tag is logged and no tagged event is
            // written.
            changeLog.onTagged(this.tagId, UxTagDAO.loadByTagId(this.tagId).getName());
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
