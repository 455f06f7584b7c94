package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;

import org.orm.PersistentException;

/**
 * Assigns a story to a member (null unassigns it); an unchanged assignee writes nothing.
 */
class AssignStoryDelegate implements ScUpdateDelegate<UxUserStory> {

    final Integer assigneeUserInfoId;
    final ScUserStoryResource owner;
    private boolean changed;

    AssignStoryDelegate(ScUserStoryResource resource, Integer assigneeUserInfoId) {
        owner = resource;
        this.assigneeUserInfoId = assigneeUserInfoId;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        Integer old = bean.getAssigneeUserInfoId();
        if (old == null ? assigneeUserInfoId == null : old.equals(assigneeUserInfoId)) {
            return;
        }
        ScUserStoryResource.checkAllowModify(bean, false, false);
        bean.setAssigneeUserInfoId(assigneeUserInfoId);
        changed = true;
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (changed) {
            ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                    ScUserStoryResource.toDto(bean), owner._clientId);
        }
    }
}
