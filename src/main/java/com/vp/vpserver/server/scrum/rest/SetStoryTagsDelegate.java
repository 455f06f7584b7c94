package com.vp.vpserver.server.scrum.rest;

import com.vp.vpserver.server.model.UxTagDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryTag;
import com.vp.vpserver.server.model.UxUserStoryTagDAO;
import com.vp.vpserver.server.uexceler.rest.UxLogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

/**
 * Sets a story's tags to exactly the given ids: tags not given are taken off, new ones added,
 * each change logged and told to the followers.
 */
class SetStoryTagsDelegate implements ScUpdateDelegate<UxUserStory> {

    final int[] tagIds;
    final ScUserStoryResource owner;
    private final List<Integer> added = new ArrayList<Integer>();
    private final List<Integer> removed = new ArrayList<Integer>();

    SetStoryTagsDelegate(ScUserStoryResource resource, int[] tagIds) {
        owner = resource;
        this.tagIds = tagIds;
    }

    @Override
    public void perform(UxUserStory bean) throws PersistentException {
        int user = owner.getClientInfo().getUserInfoId();
        Map<Integer, UxUserStoryTag> taggings = new LinkedHashMap<Integer, UxUserStoryTag>();
        for (UxUserStoryTag tag : bean.tags.toArray()) {
            taggings.put(tag.getTagId(), tag);
        }
        for (int tagId : tagIds == null ? new int[0] : tagIds) {
            if (taggings.remove(tagId) == null && !added.contains(tagId)) {
                UxUserStoryTag tag = UxUserStoryTagDAO.createUxUserStoryTag();
                tag.setTagId(tagId);
                bean.tags.add(tag);
                UxLogHelper.addTag(bean, user, tagId);
                added.add(tagId);
            }
        }
        for (UxUserStoryTag tag : taggings.values()) {
            bean.tags.remove(tag);
            UxUserStoryTagDAO.delete(tag);
            UxLogHelper.removeTag(bean, user, tag.getTagId());
            removed.add(tag.getTagId());
        }
    }

    @Override
    public void postCommit(UxUserStory bean) {
        if (added.isEmpty() && removed.isEmpty()) {
            return;
        }
        ScClientController.instance().userStoryUpdated(owner.getClientInfo().getProjectId(),
                ScUserStoryResource.toDto(bean), owner._clientId);
        ScUserStoryResource.notifyFollower(bean, owner.getClientInfo(), log -> {
            try {
                for (int tagId : removed) {
                    log.onTagRemoved(tagId, UxTagDAO.loadByTagId(tagId).getName());
                }
                for (int tagId : added) {
                    log.onTagged(tagId, UxTagDAO.loadByTagId(tagId).getName());
                }
            } catch (PersistentException e) {
                ErrorLogger.log(e);
            }
        });
    }
}
