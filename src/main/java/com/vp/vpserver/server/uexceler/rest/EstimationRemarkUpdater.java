/*
 * Replaces the remark on one user's existing estimation of a user story and logs the change,
 * throwing NotFoundException when that user has no estimation. notifyFollower then tells followers
 * the remarks changed, naming the user if their info can be found.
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

class EstimationRemarkUpdater extends UserStoryUpdateDelegate {
    final String remark;
    final UserStoryResource resource;
    final int userInfoId;

    EstimationRemarkUpdater(UserStoryResource resource, int userInfoId, String remark) {
        super();
        this.resource = resource;
        this.userInfoId = userInfoId;
        this.remark = remark;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        UxUserStoryEstimation estEntity = (UxUserStoryEstimation) VPServerDesignPersistentManager.instance().getSession().createFilter(userStory.estimations, "where userInfoId = " + this.userInfoId).uniqueResult();
        if (estEntity == null) {
            throw new NotFoundException("UxMemberEstimation for user #" + this.userInfoId);
        }
        estEntity.setRemark(this.remark);
        // The current days are logged as the new value with no old value, because only the remark
        // is being edited.
        UxLogHelper.updateEstimation(userStory, this.resource.getRefreshHash().getLevel(), null, estEntity.getUserInfoId(), null, estEntity.getDays(), this.remark);
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        // A null user info skips the notification, and a PersistentException is logged instead of
        // propagated.
        try {
            VPUserInfo info = this.resource.getVPUserInfoByUserInfoId(this.userInfoId);
            if (info != null) {
                b1.onRemarksUpdated(this.userInfoId, info.getName());
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
