/*
 * Changes a user story's workflow status within its project after checking that the target
 * status's confirmation rule allows it, then records what postCommit and notifyFollower need.
 * perform stores the old status, the new status name and two flags in fields, so it must run
 * before postCommit and notifyFollower on the same instance. postCommit uses those fields to
 * trigger sprint, use case, responsible person and status refreshes for other clients, and
 * followers receive the new status name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria;
import com.vp.vpserver.server.model.UxUserStoryStatus;

import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.file.RefreshController;
import story.notify.StoryChangeLog;

class StoryStatusUpdater extends UserStoryUpdateDelegate {
    /**
     * Set by perform when the move enters or leaves a read-only status, so postCommit refreshes
     * the story's use case.
     */
    private boolean readOnlyChanged;
    private boolean notifyResponsiblePersons;
    private short oldStatus;
    private String statusName;
    final short newStatus;
    final UserStoryResource resource;

    StoryStatusUpdater(final UserStoryResource resource, final short newStatus) {
        super();
        this.resource = resource;
        this.newStatus = newStatus;
    }

    @Override
    public boolean perform(final UxUserStory item) throws PersistentException {
        this.oldStatus = item.getStatus();
        // Keeping the same status returns false before any lookup, so the fields stay as set by
        // the previous call.
        if (this.oldStatus == this.newStatus) {
            return false;
        }
        final UxUserStoryStatus status = ProjectResource.loadStatus(item.getTwProjectId(), this.newStatus);
        // A status requiring all confirmations counts this story's unconfirmed criteria; one or
        // more rejects the request as a bad request before anything is changed.
        if (status.getAllConfirmationsCompleted()) {
            final UxUserStoryConfirmationCriteria crit = new UxUserStoryConfirmationCriteria();
            crit.userStoryId.eq(item.getId());
            crit.confirmed.eq(false);
            crit.setProjection(Projections.rowCount());
            if (((Number)crit.uniqueResult()).intValue() > 0) {
                throw new BadRequestException("Please confirm all the confirmation items first.");
            }
        }
        this.statusName = status.getName();
        // place the story at the end of its new kanban list
        final Integer orderIndex = (item.getSprint() == null) ? null : (UserStoryResource.getMaxKanbanListIndex(item.getSprint().getSprintId(), this.newStatus) + 100);
        item.setStatus(this.newStatus);
        item.setKanbanStatusListIndex(orderIndex);
        // Entering either kind of read-only status stamps the completion time with the current
        // epoch milliseconds.
        if (status.getReadOnly() || status.getReadOnlyExceptConfirmations()) {
            item.setCompletedAt(System.currentTimeMillis());
        }
        final UxUserStoryStatus oldStatus = ProjectResource.loadStatus(item.getTwProjectId(), this.oldStatus);
        final boolean oldReadOnly = oldStatus.getReadOnly() || oldStatus.getReadOnlyExceptConfirmations();
        final boolean newReadOnly = status.getReadOnly() || status.getReadOnlyExceptConfirmations();
        this.readOnlyChanged = (oldReadOnly != newReadOnly);
        // Responsible persons are notified only for sprint stories that have some, when the move
        // touches a read-only status on either side.
        this.notifyResponsiblePersons = (item.getSprint() != null && !item.responsiblePersons.isEmpty() && (oldReadOnly || newReadOnly));
        UxLogHelper.statusChanged(item, this.resource.getRefreshHash().getLevel(), this.oldStatus, this.newStatus);
        return true;
    }
    
    @Override
    public void postCommit(final UxUserStory item) throws PersistentException {
        // Sprint refreshes run only for sprint stories, since they need the sprint id.
        if (item.getSprint() != null) {
            RefreshController.getInstance().applyFlaggedUpdate(item.getTwProjectId(), item.getSprint().getSprintId(), false, true, 0L, this.resource._clientId);
            RefreshController.getInstance().applyTypeFiveUpdate(item.getTwProjectId(), item.getSprint().getSprintId(), this.resource._clientId);
        }
        if (this.readOnlyChanged) {
            // The use case id is passed as null when the story has no use case.
            RefreshController.getInstance().applyIntegerUpdate(item.getTwProjectId(), (item.getUseCase() == null) ? null : Integer.valueOf(item.getUseCase().getUseCaseId()), this.resource._clientId);
        }
        if (this.notifyResponsiblePersons) {
            RefreshController.getInstance().applyKindUpdate(item.getTwProjectId(), item.getSprint().getSprintId(), this.resource._clientId);
        }
        // The old and new status are both sent, so clients can update both lists.
        RefreshController.getInstance().applyShortUpdate(item.getTwProjectId(), this.oldStatus, this.newStatus, this.resource._clientId);
    }
    
    @Override
    public void notifyFollower(final StoryChangeLog log) {
        log.onStatusChanged(this.statusName);
    }
}
