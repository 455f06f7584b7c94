/*
 * Sets the number of days in one user's existing estimation on a user story and logs both the old
 * and the new value. When that user has no estimation, perform throws NotFoundException instead of
 * creating one. notifyFollower then announces the change under the user's name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;

class EstimationDaysUpdater extends UserStoryUpdateDelegate {
    final float days;
    final UserStoryResource resource;
    final int userInfoId;

    EstimationDaysUpdater(UserStoryResource resource, int userInfoId, float days) {
        super();
        this.resource = resource;
        this.userInfoId = userInfoId;
        this.days = days;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        // The filter runs against this story's own estimations collection, so only this story's
        // estimation for the user can be found.
        UxUserStoryEstimation estEntity = (UxUserStoryEstimation) VPServerDesignPersistentManager.instance().getSession().createFilter(userStory.estimations, "where userInfoId = " + this.userInfoId).uniqueResult();
        if (estEntity == null) {
            throw new NotFoundException("UxMemberEstimation for user #" + this.userInfoId);
        }
        // Read before the setter so the log entry carries the value being replaced.
        float oldDays = estEntity.getDays();
        estEntity.setDays(this.days);
        UxLogHelper.updateEstimation(userStory, this.resource.getRefreshHash().getLevel(), null, estEntity.getUserInfoId(), oldDays, this.days, estEntity.getRemark());
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // Skipped when the user info is null; a lookup failure is logged rather than thrown.
        try {
            VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(this.userInfoId);
            if (info != null) {
                b1.onEstimationDaysUpdated(this.userInfoId, info.getName());
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
