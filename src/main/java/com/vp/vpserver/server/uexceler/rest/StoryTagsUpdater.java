/*
 * Replaces a user story's tags with a requested list of tag ids. perform deletes links that are
 * not requested, creates links for new ids, logs removals and additions in batches and adjusts the
 * project's disk usage by 1024 per change, keeping the removed and added ids in fields. postCommit
 * sends the removed ids to RefreshController.applyIdsUpdate, and notifyFollower reports each
 * removal and addition by tag name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.file.RefreshController;
import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

class StoryTagsUpdater extends UserStoryUpdateDelegate {
    final int[] tagIds;
    /**
     * Both arrays stay null until perform has something to record; removedTagIds holds only ids
     * whose delete succeeded.
     */
    private int[] removedTagIds;
    private int[] addedTagIds;

    final UserStoryResource resource;

    StoryTagsUpdater(UserStoryResource resource, int[] tagIds) {
        this.resource = resource;
        this.tagIds = tagIds;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        boolean updated = false;
        // A list rather than a set, so remove((Integer)) below consumes one requested id per
        // existing link.
        List<Integer> tagIdSet = new ArrayList<>();
        for (int t : this.tagIds) {
            tagIdSet.add(t);
        }
        long delta = 0L;
        List<Integer> tmpIdLog = new ArrayList<Integer>();
        // Remove tags not in the requested list; what remains in the list is new
        for (UxUserStoryTag tag : model.tags.toArray()) {
            // Example: tags {1,2,3} with request [2,4]: 1 and 3 are deleted, 2 is consumed, 4 is
            // added, giving removedTagIds [1,3], addedTagIds [4] and delta -1024.
            if (!tagIdSet.remove((Integer) tag.getTagId())) {
                updated = true;
                model.tags.remove(tag);
                // If the delete fails the link is still off the collection and updated stays true,
                // but the id is not recorded and no usage is released.
                try {
                    UxUserStoryTagDAO.delete(tag);
                    tmpIdLog.add(tag.getTagId());
                    delta -= 1024;
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                }
            }
        }
        for (Integer newT : tagIdSet) {
            updated = true;
            UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
            tag.setTagId(newT);
            model.tags.add(tag);
            delta += 1024;
        }
        // Copies the ids into an int array for the batch log call and for later use by postCommit
        // and notifyFollower.
        if (!tmpIdLog.isEmpty()) {
            this.removedTagIds = new int[tmpIdLog.size()];
            for (int k = 0; k < this.removedTagIds.length; ++k) {
                this.removedTagIds[k] = tmpIdLog.get(k);
            }
            UxLogHelper.removeTags(model, this.resource.getRefreshHash().getLevel(), this.removedTagIds);
        }
        if (!tagIdSet.isEmpty()) {
            this.addedTagIds = new int[tagIdSet.size()];
            for (int i = 0; i < this.addedTagIds.length; ++i) {
                this.addedTagIds[i] = tagIdSet.get(i);
            }
            UxLogHelper.addTags(model, this.resource.getRefreshHash().getLevel(), this.addedTagIds);
        }
        if (delta != 0L && InstanceConfig.isCloudOrEmbedded()) {
            long totalDelta = SizeFormatter.toStorageSize(delta);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), totalDelta, true);
        }
        return updated;
    }

    @Override
    public void postCommit(UxUserStory model) throws PersistentException {
        super.postCommit(model);
        if (this.removedTagIds != null && this.removedTagIds.length > 0) {
            RefreshController.getInstance().applyIdsUpdate(model.getTwProjectId(), this.removedTagIds, this.resource._clientId);
        }
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        // One try covers both loops, so a failed tag load stops all remaining events.
        try {
            if (this.removedTagIds != null && this.removedTagIds.length > 0) {
                for (int tagId : this.removedTagIds) {
                    changeLog.onTagRemoved(tagId, UxTagDAO.loadByTagId(tagId).getName());
                }
            }
            if (this.addedTagIds != null && this.addedTagIds.length > 0) {
                for (int tagId : this.addedTagIds) {
                    changeLog.onTagged(tagId, UxTagDAO.loadByTagId(tagId).getName());
                }
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
