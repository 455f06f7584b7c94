/*
 * Sets one user's estimation on a user story and creates it when the user has none yet. The change
 * is logged as an addition or as an update to match. A newly created estimation is also charged
 * storage. notifyFollower announces an estimation made by that user, whichever path perform took.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.VPUserInfo;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;

class EstimationUpdater extends UserStoryUpdateDelegate {
    final Float days;
    final UserStoryResource resource;
    final String remark;
    final int userInfoId;

    EstimationUpdater(UserStoryResource resource, int userInfoId, Float days, String remark) {
        super();
        this.resource = resource;
        this.userInfoId = userInfoId;
        this.days = days;
        this.remark = remark;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        UxUserStoryEstimation estEntity = null;
        // Linear scan that stops at the first estimation belonging to this user.
        for (UxUserStoryEstimation entity : userStory.estimations.toArray()) {
            if (entity.getUserInfoId() == this.userInfoId) {
                estEntity = entity;
                break;
            }
        }
        boolean createdEntity = false;
        if (estEntity == null) {
            UxUserStoryEstimation estEntity2 = new UxUserStoryEstimation();
            estEntity2.setUserInfoId(this.userInfoId);
            userStory.estimations.add(estEntity2);
            createdEntity = true;
            estEntity = estEntity2;
        }
        // Read before any change so that the update log carries the replaced value.
        float oldDays = estEntity.getDays();
        // A null days keeps the stored days, while the remark below is overwritten every time,
        // even with null.
        if (this.days != null) {
            estEntity.setDays(this.days.floatValue());
        }
        estEntity.setRemark(this.remark);
        if (createdEntity) {
            UxLogHelper.addEstimation(userStory, this.resource.getRefreshHash().getLevel(), this.userInfoId, this.days, this.remark);
        } else {
            // Here the logged old days is the value stored before this update.
            UxLogHelper.updateEstimation(userStory, this.resource.getRefreshHash().getLevel(), this.userInfoId, this.userInfoId, oldDays, this.days, this.remark);
        }
        // Only a created row adds storage, a flat 1024 converted by SizeFormatter.toStorageSize,
        // and only in cloud or embedded instances; updates charge nothing.
        if (createdEntity && InstanceConfig.isCloudOrEmbedded()) {
            long usage = SizeFormatter.toStorageSize(1024L);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), userStory.getTwProjectId(), usage, true);
        }
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // The notification is skipped if the user info is null, and a lookup failure is logged,
        // not thrown.
        try {
            VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(this.userInfoId);
            if (info != null) {
                b1.onEstimationMade(this.userInfoId, info.getName());
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
