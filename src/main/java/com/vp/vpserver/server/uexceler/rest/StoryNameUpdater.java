/*
 * Renames a user story and logs the old and new names, doing nothing when the name is unchanged. A
 * linked use case statement is stamped with the change time. postCommit runs the base postCommit
 * and then passes that time to the refresh controller.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;
import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

import app.file.RefreshController;
import story.notify.StoryChangeLog;

class StoryNameUpdater extends UserStoryUpdateDelegate {
    final String newName;
    final UserStoryResource resource;
    private Long changeTime;

    StoryNameUpdater(UserStoryResource resource, String newName) {
        super();
        this.resource = resource;
        this.newName = newName;
    }

    @Override
    public boolean perform(UxUserStory userStory) throws PersistentException {
        String oldName = userStory.getName();
        // newName must not be null, because equals is called on it; a null current name counts as
        // a change.
        if (this.newName.equals(oldName)) {
            return false;
        }
        userStory.setName(this.newName);
        if (userStory.getUseCaseStatementId() != null) {
            UxUseCaseStatement ucStatement = UxUseCaseStatementDAO.loadByUseCaseStatementId(userStory.getUseCaseStatementId().intValue());
            if (ucStatement != null) {
                // Stays null when there is no linked statement, so postCommit skips the timeout
                // update.
                this.changeTime = Long.valueOf(System.currentTimeMillis());
                ucStatement.setModifiedAt(this.changeTime.longValue());
                UxUseCaseStatementDAO.save(ucStatement);
            }
        }
        // Logged after the statement save, with oldName captured before setName overwrote it.
        UxLogHelper.nameChanged(userStory, this.resource.getRefreshHash().getLevel(), oldName, this.newName);
        return true;
    }

    @Override
    public void postCommit(UxUserStory userStory) throws PersistentException {
        super.postCommit(userStory);
        if (this.changeTime != null) {
            RefreshController.getInstance().updateTimeout(userStory.getTwProjectId(), this.changeTime.longValue());
        }
    }

    @Override
    public void notifyFollower(StoryChangeLog b1) {
        b1.onNameUpdated();
    }
}
