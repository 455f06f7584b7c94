package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Takes one tag off a story; a story without that tag is left as it is.
 */
class RemoveStoryTagDelegate implements ScUpdateDelegate<UxUserStory> {

    final int tagId;
    final ScUserStoryResource owner;
    private boolean removed;

    RemoveStoryTagDelegate(ScUserStoryResource resource, int tagId) {
        owner = resource;
        this.tagId = tagId;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        for (UxUserStoryTag tag : bean.tags.toArray()) {
            if (tag.getTagId() == tagId) {
                bean.tags.remove(tag);
                UxUserStoryTagDAO.delete(tag);
                UxLogHelper.removeTag(bean, owner.getClientInfo().getUserInfoId(), tagId);
                removed = true;
            }
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (removed) {
            ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                    ScUserStoryResource.toDto(bean), owner._clientId);
            ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), log -> {
                try {
                    log.onTagRemoved(tagId, UxTagDAO.loadByTagId(tagId).getName());
                } catch (PersistentException e) {
                    ErrorLogger.log(e);
                }
            });
        }
    }
}
