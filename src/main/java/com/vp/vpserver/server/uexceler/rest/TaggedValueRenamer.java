/*
 * Renames a tagged value on a user story, rejecting names already in use. perform checks the
 * story's own tagged values and then the whole project by a row count, renames and saves the
 * target, and logs old and new names; notifyFollower reports the update under the new name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxUserStory;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.NotFoundException;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import story.notify.StoryChangeLog;

class TaggedValueRenamer extends UserStoryUpdateDelegate {
    final int taggedValueId;
    final String name;

    final UserStoryResource resource;

    TaggedValueRenamer(UserStoryResource resource, int taggedValueId, String name) {
        this.resource = resource;
        this.taggedValueId = taggedValueId;
        this.name = name;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        UxTaggedValue tagged = null;
        UxTaggedValue[] uxTaggedValueArray = model.taggedValues.toArray();
        int n = uxTaggedValueArray.length;
        int n2 = 0;
        // Single pass that records the target and throws on any other tagged value of this story
        // already holding the new name, which can happen before the target is reached.
        while (n2 < n) {
            UxTaggedValue uxTaggedValue = uxTaggedValueArray[n2];
            if (uxTaggedValue.getTaggedValueId() == this.taggedValueId) {
                tagged = uxTaggedValue;
            } else if (uxTaggedValue.getName().equals(this.name)) {
                throw new BadRequestException(this.name + " already exists.");
            }
            ++n2;
        }
        if (tagged == null) {
            throw new NotFoundException("UxTaggedValue #" + this.taggedValueId);
        }
        // Project-wide check by row count: any tagged value in the project with the new name,
        // counted before the rename is saved, makes the request a 400.
        UxTaggedValueCriteria taggedValueCriteria = new UxTaggedValueCriteria();
        taggedValueCriteria.createProjectCriteria().TwId.eq(model.getTwProjectId());
        taggedValueCriteria.name.eq(this.name);
        taggedValueCriteria.setProjection(Projections.rowCount());
        if (((Number)taggedValueCriteria.uniqueResult()).intValue() > 0) {
            throw new BadRequestException(this.name + " already exists.");
        }
        // The old name is read before setName so the log can hold both names.
        String oldName = tagged.getName();
        tagged.setName(this.name);
        tagged.setModifiedAt(System.currentTimeMillis());
        UxTaggedValueDAO.save(tagged);
        UxLogHelper.updateTaggedValueName(model, this.resource.getRefreshHash().getLevel(), this.taggedValueId, oldName, this.name);
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        changeLog.onTaggedValueUpdated(this.taggedValueId, this.name);
    }
}
