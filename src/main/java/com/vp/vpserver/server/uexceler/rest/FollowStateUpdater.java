/*
 * Turns following of a user story on or off for the user info id given by
 * resource.getRefreshHash().getLevel(). perform scans the followers, then removes matching ones or
 * adds one, and charges 1024 per added or removed follower to the project's disk usage in cloud or
 * embedded setups; notifyFollower writes nothing.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

class FollowStateUpdater extends UserStoryUpdateDelegate {
    final boolean follow;

    final UserStoryResource resource;

    FollowStateUpdater(UserStoryResource resource, boolean follow) {
        this.resource = resource;
        this.follow = follow;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        long delta = 0L;
        // Following when already present returns false with no change; unfollowing removes every
        // follower with that id, so two matching rows give a delta of -2048.
        for (UxFollower follower : model.followers.toArray()) {
            if (follower.getUserInfoId() != this.resource.getRefreshHash().getLevel()) continue;
            if (this.follow) {
                return false;
            }
            model.followers.remove(follower);
            UxFollowerDAO.delete(follower);
            delta -= 1024;
        }
        if (this.follow) {
            UxFollower uxFollower = UxFollowerDAO.createUxFollower();
            uxFollower.setUserInfoId(this.resource.getRefreshHash().getLevel());
            model.followers.add(uxFollower);
            delta += 1024;
        }
        // Unfollowing with no match leaves delta at 0, so no usage update is made, yet perform
        // still returns true.
        if (delta != 0L && InstanceConfig.isCloudOrEmbedded()) {
            long totalDelta = SizeFormatter.toStorageSize(delta);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), totalDelta, true);
        }
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
    }
}
