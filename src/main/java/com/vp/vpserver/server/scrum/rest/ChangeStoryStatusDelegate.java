/*
 * Moves one user story to a target status inside a persistent update and announces the result
 * after commit. perform skips stories already in that status, validates the move, appends the card
 * to the end of its sprint's kanban list, stamps a completion time for read-only targets, logs the
 * change and refreshes the epic card when the read-only flag flips. perform fills epicMapChanged
 * and statusName; postCommit reads the flag and hands this delegate to the follower listener, so
 * perform must run first.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.uexceler.rest.ProjectResource;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

import app.diagram.render.CardStatusUpdater;

import v.AppLog.ErrorLogger;

class ChangeStoryStatusDelegate implements ScUpdateDelegate<UxUserStory> {

    final short targetStatus;
    private boolean epicMapChanged;
    /**
     * Name of the target status, set only after validation passes; it stays null when perform
     * returns early.
     */
    String statusName;
    final ScUserStoryResource owner;

    ChangeStoryStatusDelegate(ScUserStoryResource resource, short newStatus) {
        owner = resource;
        targetStatus = newStatus;
        epicMapChanged = false;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        short oldStatus = bean.getStatus();
        // An unchanged status leaves the bean, the log and epicMapChanged untouched.
        if (oldStatus == targetStatus) {
            return;
        }
        
        UxUserStoryStatus newStatus = ProjectResource.loadStatus(bean.getTwProjectId(),
                targetStatus);
        // make sure the story may move to the target status
        ScUserStoryResource.validateStatus(bean, newStatus);
        
        statusName = newStatus.getName();
        
        Integer listIndex;
        // update card's list index if status is changed
        if (bean.getSprint() == null) {
            // story not in a sprint
            listIndex = null;
        } else {
            int sprintId = bean.getSprint().getSprintId();
            int maxListIndex = ScUserStoryResource.getMaxKanbanListIndex(sprintId, targetStatus);
            // Adding 100 to the highest index in the target column puts the card last; for
            // example, a maximum of 300 gives 400.
            listIndex = maxListIndex + 100;
        }
        bean.setStatus(targetStatus);
        bean.setKanbanStatusListIndex(listIndex);

        if (newStatus.getReadOnly() || newStatus.getReadOnlyExceptConfirmations()) {
            // save completed time
            bean.setCompletedAt(System.currentTimeMillis());
        }

        UxLogHelper.statusChanged(bean, owner.getClientInfo().getUserInfoId(), oldStatus, targetStatus);

        // check readonly status change
        if (ProjectResource.loadStatus(bean.getTwProjectId(), oldStatus).getReadOnly()
                != newStatus.getReadOnly()) {
            if (bean.getEpic() != null && bean.getEpic().getCardType() == 3) {
                // regenerate the epic card's status
                epicMapChanged = CardStatusUpdater.refreshStatus(bean.getEpic());
            }
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        try {
            int projectId = ScUserStoryResource.getProjectId(bean);
            // notify update
            ScClientController.instance().userStoryUpdated(projectId, ScUserStoryResource.toDto(bean), owner._clientId);

            if (epicMapChanged) {
                ScClientController.instance().storyMapCardUpdated(projectId, (short) 3,
                                                                  ScStoryMapResource.toDto(bean.getEpic()), owner._clientId);
            }

        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }

        // Runs outside the try, so followers are notified even when the broadcast fails with
        // PersistentException.
        ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), new StoryStatusChangedListener(this));
    }

}
