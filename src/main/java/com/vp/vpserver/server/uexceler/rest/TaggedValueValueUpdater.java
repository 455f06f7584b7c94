/*
 * Changes the value and model id of one tagged value on a user story. perform finds the entry by
 * id, saves the new value, model id and modification time, and logs the change with the entry's
 * name and type; notifyFollower reports the update using the name kept in oldName.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxUserStory;

import javax.ws.rs.NotFoundException;

import org.orm.PersistentException;

import story.notify.StoryChangeLog;

class TaggedValueValueUpdater extends UserStoryUpdateDelegate {
    final int taggedValueId;
    final String value;
    final String modelId;
    /**
     * Holds the entry's current name, which perform does not change; null until perform finds the
     * entry.
     */
    private String oldName;

    final UserStoryResource resource;

    TaggedValueValueUpdater(UserStoryResource resource, int taggedValueId, String value, String modelId) {
        this.resource = resource;
        this.taggedValueId = taggedValueId;
        this.value = value;
        this.modelId = modelId;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        UxTaggedValue tagged = null;
        // Stops at the first entry carrying the id.
        for (UxTaggedValue uxTaggedValue : model.taggedValues.toArray()) {
            if (uxTaggedValue.getTaggedValueId() != this.taggedValueId) {
                continue;
            }
            tagged = uxTaggedValue;
            break;
        }
        // An id not on this story gives NotFoundException before anything is written.
        if (tagged == null) {
            throw new NotFoundException("UxTaggedValue #" + this.taggedValueId);
        }
        tagged.setValue(this.value);
        tagged.setModelId(this.modelId);
        tagged.setModifiedAt(System.currentTimeMillis());
        UxTaggedValueDAO.save(tagged);
        this.oldName = tagged.getName();
        UxLogHelper.updateTaggedValueValue(model, this.resource.getRefreshHash().getLevel(), this.taggedValueId, tagged.getName(),
                tagged.getType(), this.value);
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        changeLog.onTaggedValueUpdated(this.taggedValueId, this.oldName);
    }
}
