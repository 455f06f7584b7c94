package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import javax.ws.rs.BadRequestException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import story.notify.StoryChangeLog;

/**
 * Changes a story's user id, which must stay unique among the project's stories.
 */
class SetStoryUserIdDelegate implements ScUpdateDelegate<UxUserStory> {

    final String newUserId;
    final ScUserStoryResource owner;
    private boolean changed;

    SetStoryUserIdDelegate(ScUserStoryResource resource, String newUserId) {
        owner = resource;
        this.newUserId = newUserId;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        String oldUserId = bean.getUserId();
        if (newUserId == null ? oldUserId == null : newUserId.equals(oldUserId)) {
            return;
        }
        ScUserStoryResource.checkAllowModify(bean, false, false);
        UxUserStoryCriteria criteria = new UxUserStoryCriteria();
        criteria.deleted.eq(false);
        criteria.twProjectId.eq(bean.getTwProjectId());
        criteria.userId.eq(newUserId);
        criteria.userStoryId.ne(bean.getUserStoryId());
        criteria.setProjection(Projections.rowCount());
        if (((Number) criteria.uniqueResult()).intValue() > 0) {
            throw new BadRequestException("Non unique user id.");
        }
        bean.setUserId(newUserId);
        UxLogHelper.idChanged(bean, owner.getClientInfo().getUserInfoId(), oldUserId, newUserId);
        changed = true;
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (changed) {
            ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                    ScUserStoryResource.toDto(bean), owner._clientId);
            ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), StoryChangeLog::onIdUpdated);
        }
    }
}
