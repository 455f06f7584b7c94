/*
 * Marks a user story deleted instead of removing it. Stories that belong to a sprint are refused,
 * and an already deleted story is left as it is. A linked use case statement gets its modified
 * time set. postCommit pushes that same time to the refresh controller and schedules a sync for
 * the story's branch, or for its project when it has no branch. notifyFollower reports the
 * deletion.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;

import javax.ws.rs.BadRequestException;

import org.orm.PersistentException;

import app.org.InstanceConfig;
import app.file.RefreshController;
import app.file.SyncWorker;
import story.notify.StoryChangeLog;

class StoryDeleter extends UserStoryUpdateDelegate {
    final UserStoryResource resource;
    private Long changeTime = null;
    private boolean sprintActive = false;

    StoryDeleter(UserStoryResource resource) {
        super();
        this.resource = resource;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        // Returning false for an already deleted story keeps a repeated delete from being reported
        // as a change.
        if (userStory.getDeleted()) {
            return false;
        }
        if (userStory.getSprint() != null) {
            // In JAX-RS, BadRequestException maps to an HTTP 400 response.
            throw new BadRequestException("Cannot delete user story in sprint.");
        }
        userStory.setSyncWithVPP('d');
        userStory.setDeleted(true);
        if (userStory.getUseCaseStatementId() != null) {
            UxUseCaseStatement ucStatement = UxUseCaseStatementDAO.loadByUseCaseStatementId(userStory.getUseCaseStatementId().intValue());
            if (ucStatement != null) {
                // The time is kept in a field so that postCommit sends the same value that was
                // saved on the statement.
                this.changeTime = Long.valueOf(System.currentTimeMillis());
                ucStatement.setModifiedAt(this.changeTime.longValue());
                UxUseCaseStatementDAO.save(ucStatement);
            }
        }
        UxSprint sprint = userStory.getSprint();
        if (!(sprint == null || sprint.getStatus() != 1)) {
            this.sprintActive = true;
        }
        return true;
    }

    @Override
    public void postCommit(UxUserStory userStory) throws PersistentException {
        if (this.changeTime != null) {
            RefreshController.getInstance().updateTimeout(userStory.getTwProjectId(), this.changeTime.longValue());
        }
        if (this.sprintActive) {
            RefreshController.getInstance().applyType5Reset(userStory.getTwProjectId());
        }
        // Runs after every successful delete, whether or not a statement was linked.
        SyncWorker.scheduleSync(InstanceConfig.getDefaultOrganizationId(), userStory.getTwBranchId() == null ? userStory.getTwProjectId() : userStory.getTwBranchId());
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onStoryDeleted();
    }
}
