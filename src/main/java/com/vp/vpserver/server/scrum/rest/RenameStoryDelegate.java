package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

import story.notify.StoryChangeLog;

/**
 * Renames a story; an unchanged name writes nothing, a change is logged, sent to the clients and
 * told to the followers.
 */
class RenameStoryDelegate implements ScUpdateDelegate<UxUserStory> {

    final String newName;
    final ScUserStoryResource owner;
    private boolean changed;

    RenameStoryDelegate(ScUserStoryResource resource, String newName) {
        owner = resource;
        this.newName = newName;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        String oldName = bean.getName();
        if (newName.equals(oldName)) {
            return;
        }
        ScUserStoryResource.checkAllowModify(bean, false, false);
        bean.setName(newName);
        UxLogHelper.nameChanged(bean, owner.getClientInfo().getUserInfoId(), oldName, newName);
        changed = true;
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (changed) {
            ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                    ScUserStoryResource.toDto(bean), owner._clientId);
            ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), StoryChangeLog::onNameUpdated);
        }
    }
}
