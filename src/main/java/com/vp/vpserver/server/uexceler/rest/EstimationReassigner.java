/*
 * Moves a user story's estimation from one user info id to another inside the story's persistence
 * session. perform looks up the estimation held by oldUserInfoId, rewrites its owner, writes a
 * change-log entry and stores the previous id in a field. notifyFollower later reads that field to
 * report the removal and the new assignment, and postCommit sends a refresh keyed by the old id to
 * RefreshController.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.file.RefreshController;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;

class EstimationReassigner extends UserStoryUpdateDelegate {
    /**
     * Set only in perform, so it stays 0 until perform has run; notifyFollower looks this id up.
     */
    private int previousUserInfoId;

    final int oldUserInfoId;
    final int newUserInfoId;

    final UserStoryResource resource;

    EstimationReassigner(UserStoryResource resource, int oldUserInfoId, int newUserInfoId) {
        this.resource = resource;
        this.oldUserInfoId = oldUserInfoId;
        this.newUserInfoId = newUserInfoId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        // The Hibernate filter runs the where clause against the story's estimations collection;
        // uniqueResult gives null when no row matches, which becomes a 404 below.
        UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation)
                VPServerDesignPersistentManager.instance().getSession()
                        .createFilter(model.estimations, "where userInfoId = " + this.oldUserInfoId).uniqueResult();
        if (uxUserStoryEstimation == null) {
            throw new NotFoundException("UxMemberEstimation for user #" + this.oldUserInfoId);
        }
        this.previousUserInfoId = uxUserStoryEstimation.getUserInfoId();
        uxUserStoryEstimation.setUserInfoId(this.newUserInfoId);
        // Days and remark are passed as read from the estimation, since only its owner changes
        // here.
        UxLogHelper.updateEstimation(model, this.resource.getRefreshHash().getLevel(), this.previousUserInfoId, this.newUserInfoId, null,
                uxUserStoryEstimation.getDays(), uxUserStoryEstimation.getRemark());
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        try {
            // One try covers both lookups, so a PersistentException here skips the new-user event
            // as well.
            VPUserInfo previousUser = this.resource.getVPUserInfoByUserInfoId(this.previousUserInfoId);
            if (previousUser != null) {
                changeLog.onEstimationRemoved(this.previousUserInfoId, previousUser.getName());
            }
            VPUserInfo newUser = this.resource.getVPUserInfoByUserInfoId(this.newUserInfoId);
            if (newUser != null) {
                changeLog.onAssigned(this.newUserInfoId, newUser.getName());
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void postCommit(UxUserStory model) throws PersistentException {
        super.postCommit(model);
        RefreshController.getInstance().applyIdsUpdate(model.getTwProjectId(), new int[]{this.oldUserInfoId}, this.resource._clientId);
    }
}
