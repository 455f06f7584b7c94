/*
 * Deletes one user's estimation from a user story. perform finds the estimation by user info id
 * through a session filter, takes it out of the story's estimations collection, deletes the row
 * and logs the deletion. postCommit then passes the same id to RefreshController.applyIdsFilter,
 * and notifyFollower reports the removal with the user's name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryEstimation;
import com.vp.vpserver.server.model.UxUserStoryEstimationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import app.file.RefreshController;
import story.notify.StoryChangeLog;

import v.AppLog.ErrorLogger;

class EstimationRemover extends UserStoryUpdateDelegate {
    final int userInfoId;

    final UserStoryResource resource;

    EstimationRemover(UserStoryResource resource, int userInfoId) {
        this.resource = resource;
        this.userInfoId = userInfoId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        // uniqueResult yields null when the user has no estimation on this story, and that case is
        // answered with NotFoundException instead of a silent no-op.
        UxUserStoryEstimation uxUserStoryEstimation = (UxUserStoryEstimation)
                VPServerDesignPersistentManager.instance().getSession()
                        .createFilter(model.estimations, "where userInfoId = " + this.userInfoId).uniqueResult();
        if (uxUserStoryEstimation == null) {
            throw new NotFoundException("UxMemberEstimation for user #" + this.userInfoId);
        }
        // The entity is dropped from the owning collection before its row is deleted, so the story
        // no longer holds a reference to it.
        model.estimations.remove(uxUserStoryEstimation);
        UxUserStoryEstimationDAO.delete(uxUserStoryEstimation);
        UxLogHelper.deleteEstimation(model, this.resource.getRefreshHash().getLevel(), this.userInfoId);
        return true;
    }

    @Override
    public void postCommit(UxUserStory model) throws PersistentException {
        super.postCommit(model);
        RefreshController.getInstance().applyIdsFilter(model.getTwProjectId(), new int[]{this.userInfoId}, this.resource._clientId);
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        try {
            VPUserInfo userInfo = this.resource.getVPUserInfoByUserInfoId(this.userInfoId);
            // No event is written when the user info can't be found; a lookup failure is only
            // logged.
            if (userInfo != null) {
                changeLog.onEstimationRemoved(this.userInfoId, userInfo.getName());
            }
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
