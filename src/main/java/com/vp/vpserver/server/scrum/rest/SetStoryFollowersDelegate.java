package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Sets a story's followers to exactly the given members; the detail view of other clients gets
 * the new follower list.
 */
class SetStoryFollowersDelegate implements ScUpdateDelegate<UxUserStory> {

    final int[] followerIds;
    final ScUserStoryResource owner;

    SetStoryFollowersDelegate(ScUserStoryResource resource, int[] followerIds) {
        owner = resource;
        this.followerIds = followerIds;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        ScUserStoryResource.checkAllowModify(bean, true, true);
        Map<Integer, UxFollower> followers = new LinkedHashMap<Integer, UxFollower>();
        for (UxFollower follower : bean.followers.toArray()) {
            followers.put(follower.getUserInfoId(), follower);
        }
        for (int userInfoId : followerIds == null ? new int[0] : followerIds) {
            if (followers.remove(userInfoId) == null) {
                UxFollower follower = UxFollowerDAO.createUxFollower();
                follower.setUserInfoId(userInfoId);
                bean.followers.add(follower);
            }
        }
        for (UxFollower follower : followers.values()) {
            bean.followers.remove(follower);
            UxFollowerDAO.delete(follower);
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        try {
            ScClientController.instance().userStoryDetailUpdated(owner.getClientInfo().getProjectId(),
                    ScUserStoryResource.toDetailDto(bean, 1), 1, owner._clientId);
        } catch (PersistentException e) {
            ErrorLogger.log(e);
        }
    }
}
