package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

import story.notify.StoryChangeLog;
import v.AppLog.ErrorLogger;

/**
 * Changes a story's description; the change is logged, the detail view of other clients gets the
 * basic part again and the followers are told.
 */
class SetStoryDescriptionDelegate implements ScUpdateDelegate<UxUserStory> {

    final String newDescription;
    final ScUserStoryResource owner;
    private boolean changed;

    SetStoryDescriptionDelegate(ScUserStoryResource resource, String newDescription) {
        owner = resource;
        this.newDescription = newDescription;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        if (newDescription.equals(bean.getDescription())) {
            return;
        }
        ScUserStoryResource.checkAllowModify(bean, false, false);
        bean.setDescription(newDescription);
        UxLogHelper.descriptionChanged(bean, owner.getClientInfo().getUserInfoId(), newDescription);
        changed = true;
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (changed) {
            try {
                ScClientController.instance().userStoryDetailUpdated(owner.getClientInfo().getProjectId(),
                        ScUserStoryResource.toDetailDto(bean, 1), 1, owner._clientId);
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
            ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), StoryChangeLog::onDescriptionUpdated);
        }
    }
}
