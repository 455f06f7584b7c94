/*
 * Adds a blank estimation to a user story for each requested user who lacks one, logs each
 * addition and charges storage for it. perform records which users it added, and notifyFollower
 * later reads that list to announce each new estimation by user name. perform must therefore run
 * before notifyFollower, since addedUserIds is only assigned there.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

class EmptyEstimationsAdder extends UserStoryUpdateDelegate {
    private List<Integer> addedUserIds;
    final int[] userIds;
    final UserStoryResource resource;

    EmptyEstimationsAdder(UserStoryResource resource, int[] userIds) {
        super();
        this.resource = resource;
        this.userIds = userIds;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        // Seeded with the users that already have an estimation, so their existing estimations are
        // skipped rather than duplicated.
        Set<Integer> currentUserIds = new HashSet<>();
        for (UxUserStoryEstimation entity : userStory.estimations.toArray()) {
            currentUserIds.add(entity.getUserInfoId());
        }
        long deltaSize = 0;
        this.addedUserIds = new ArrayList<>();
        // Duplicate ids in userIds add only one entry, because currentUserIds is updated inside
        // the loop.
        for (int newUserId : this.userIds) {
            if (currentUserIds.add(Integer.valueOf(newUserId))) {
                UxUserStoryEstimation estEntity2 = new UxUserStoryEstimation();
                estEntity2.setUserInfoId(newUserId);
                userStory.estimations.add(estEntity2);
                UxLogHelper.addEstimation(userStory, this.resource.getRefreshHash().getLevel(), newUserId, null, null);
                // Each new row is charged a flat 1024; for three added users deltaSize reaches
                // 3072 before SizeFormatter.toStorageSize converts it.
                deltaSize += 1024;
                this.addedUserIds.add(Integer.valueOf(newUserId));
            }
        }
        // Storage is only charged in cloud or embedded instances, and not at all when no user was
        // added.
        if (deltaSize != 0 && InstanceConfig.isCloudOrEmbedded()) {
            long usage = SizeFormatter.toStorageSize(deltaSize);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), usage, true);
        }
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // Only users added by the last perform are announced. A user whose info lookup returns
        // null is skipped, and a lookup failure is logged so the remaining users are still
        // notified.
        for (int userInfoId : this.addedUserIds) {
            try {
                VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(userInfoId);
                if (info != null) {
                    b1.onEstimationMade(userInfoId, info.getName());
                }
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
