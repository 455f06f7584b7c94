/*
 * Replaces a user story's followers with the requested user info ids. perform removes followers
 * whose ids are not requested, adds followers for the requested ids left over, and charges 1024
 * per change to the project's disk usage in cloud or embedded setups. It returns whether anything
 * changed; notifyFollower writes nothing.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;
import util.size.SizeFormatter;

class FollowersUpdater extends UserStoryUpdateDelegate {
    final int[] userInfoIds;

    final UserStoryResource resource;

    FollowersUpdater(UserStoryResource resource, int[] userInfoIds) {
        this.resource = resource;
        this.userInfoIds = userInfoIds;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        boolean updated = false;
        // A list, so each requested id is matched against at most one existing follower; an id
        // listed twice with one follower present leaves a copy that is added.
        List<Integer> userInfoIdSet = new ArrayList<>();
        for (int ui : this.userInfoIds) {
            userInfoIdSet.add(ui);
        }
        long delta = 0L;
        // Drop followers not in the requested list; what remains in the list is new
        for (UxFollower follower : model.followers.toArray()) {
            // The Integer cast makes this remove(Object) rather than remove(int index). For
            // followers {3,5} and request [5,7]: 3 is not found and is deleted, 5 is consumed, 7
            // is left to be added, so delta ends at 0.
            if (!userInfoIdSet.remove((Integer) follower.getUserInfoId())) {
                try {
                    model.followers.remove(follower);
                    UxFollowerDAO.delete(follower);
                    delta -= 1024;
                    updated = true;
                } catch (PersistentException e) {
                    // Puts the follower back into the collection when its delete fails, so the
                    // story and database stay in step; delta and updated are left unchanged.
                    if (!model.followers.contains(follower)) {
                        model.followers.add(follower);
                    }
                    ErrorLogger.log(e);
                }
            }
        }
        if (!userInfoIdSet.isEmpty()) {
            for (Integer userInfoId : userInfoIdSet) {
                UxFollower uxFollower = UxFollowerDAO.createUxFollower();
                uxFollower.setUserInfoId(userInfoId);
                model.followers.add(uxFollower);
                updated = true;
                delta += 1024;
            }
        }
        if (delta != 0L && InstanceConfig.isCloudOrEmbedded()) {
            long totalDelta = SizeFormatter.toStorageSize(delta);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), totalDelta, true);
        }
        return updated;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
    }
}
