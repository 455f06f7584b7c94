/*
 * Puts a user story into the sprint backlog or takes it out inside a persistent update, then
 * broadcasts the updated story after commit. With backlog true, the caller's two list indexes are
 * stored as given. With false, every estimate is zeroed and the sprint and both list indexes are
 * cleared. Each path writes its own change-log entries.
 */
package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

class SetStoryBacklogDelegate implements ScUpdateDelegate<UxUserStory> {

    final boolean backlog;
    final int sprintListIndex;
    final int backlogListIndex;
    final ScUserStoryResource owner;

    SetStoryBacklogDelegate(ScUserStoryResource resource, boolean inBacklog,
                          int inSprintListIndex, int inBacklogListIndex) {
        owner = resource;
        backlog = inBacklog;
        sprintListIndex = inSprintListIndex;
        backlogListIndex = inBacklogListIndex;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        bean.setBacklog(backlog);

        // Captured before the sprint is cleared below, so the removal log can still name the
        // former sprint.
        Integer oldSprint = bean.getSprint() != null ? Integer.valueOf(bean.getSprint().getSprintId()) : null;
        if (!backlog) {
            // removed from sprint backlog: reset estimates and sprint
            bean.setEffort(0);
            bean.setRisk(0);
            bean.setSpikeX(0);
            bean.setSpikeY(0);
            bean.setDays(0.0F);
            bean.setStoryPoint(0);
            bean.setSprint(null);
            bean.setSprintListIndex(null);
            bean.setBacklogListIndex(null);
        } else {
            bean.setSprintListIndex(sprintListIndex);
            bean.setBacklogListIndex(backlogListIndex);
        }

        if (backlog) {
            UxLogHelper.addedToSprintBacklog(bean, owner.getClientInfo().getUserInfoId());
        } else {
            // A story that had no sprint gets no sprint-removal entry, only the backlog entry.
            if (oldSprint != null) {
                UxLogHelper.removeFromSprint(bean, owner.getClientInfo().getUserInfoId(), oldSprint);
            }
            UxLogHelper.removedToSprintBacklog(bean, owner.getClientInfo().getUserInfoId());
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        // The project id comes from the caller's client info, not from the story.
        ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                ScUserStoryResource.toDto(bean), owner._clientId);
    }

}
