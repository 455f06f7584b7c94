/*
 * Adds a new tagged value to a user story from a DTO. perform counts tagged values with the same
 * name in the story's project to choose the log entry, creates and saves a new entity with the
 * next id from OrganizationIdSequencer, writes that id back into the DTO and the taggedValueId
 * field, and charges 1024 of disk usage in cloud or embedded setups. notifyFollower then reports
 * the addition using the stored id and the DTO name.
 */
package com.vp.vpserver.server.uexceler.rest;

import com.vp.vpserver.server.model.UxTaggedValue;
import com.vp.vpserver.server.model.UxTaggedValueCriteria;
import com.vp.vpserver.server.model.UxTaggedValueDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.shared.uexceler.UxTaggedValueDTO;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.diskusage.OrganizationIdSequencer;
import app.org.InstanceConfig;
import story.notify.StoryChangeLog;

import util.size.SizeFormatter;

class TaggedValueAdder extends UserStoryUpdateDelegate {
    final UxTaggedValueDTO dto;
    /**
     * Set by perform from the saved entity; notifyFollower reads it, so it is 0 until perform has
     * run.
     */
    private int taggedValueId;

    final UserStoryResource resource;

    TaggedValueAdder(UserStoryResource resource, UxTaggedValueDTO dto) {
        this.resource = resource;
        this.dto = dto;
    }

    @Override
    public boolean perform(UxUserStory model) throws PersistentException {
        boolean isUpdate = false;
        UxTaggedValueCriteria uxTaggedValueCriteria = new UxTaggedValueCriteria();
        uxTaggedValueCriteria.name.eq(this.dto.getName());
        uxTaggedValueCriteria.createProjectCriteria().TwId.eq(model.getTwProjectId());
        uxTaggedValueCriteria.setProjection(Projections.rowCount());
        // A name already in the project does not block the add; it only switches the log to a
        // value update instead of a creation.
        if (((Number) uxTaggedValueCriteria.uniqueResult()).intValue() > 0) {
            isUpdate = true;
        }
        UxTaggedValue uxTaggedValue = UxTaggedValueDAO.createUxTaggedValue();
        uxTaggedValue.setTaggedValueId(OrganizationIdSequencer.getCurrent().nextTaggedValueId());
        uxTaggedValue.setName(this.dto.getName());
        uxTaggedValue.setEnumId(this.dto.getEnumId());
        uxTaggedValue.setType(this.dto.getType());
        uxTaggedValue.setValue(this.dto.getValue());
        uxTaggedValue.setModelId(this.dto.getModelId());
        uxTaggedValue.setModifiedAt(System.currentTimeMillis());
        UxTaggedValueDAO.save(uxTaggedValue);
        // The DTO is changed in place so the caller can read the assigned id, and both log calls
        // below take the id from it.
        this.dto.setTaggedValueId(uxTaggedValue.getTaggedValueId());
        this.taggedValueId = uxTaggedValue.getTaggedValueId();
        model.taggedValues.add(uxTaggedValue);
        if (!isUpdate) {
            UxLogHelper.createTaggedValue(model, this.resource.getRefreshHash().getLevel(), this.dto.getTaggedValueId(),
                    this.dto.getName(), this.dto.getType(), this.dto.getEnumId());
        } else {
            UxLogHelper.updateTaggedValueValue(model, this.resource.getRefreshHash().getLevel(), this.dto.getTaggedValueId(),
                    this.dto.getName(), this.dto.getType(), this.dto.getValue());
        }
        // Account the added entry in the project's disk usage
        if (InstanceConfig.isCloudOrEmbedded()) {
            long delta = SizeFormatter.toStorageSize(1024L);
            InstanceConfig.getInstance().getServerContext().accumulateTrunkDiskUsageByTwId(InstanceConfig.getDefaultOrganizationId(), model.getTwProjectId(), delta, true);
        }
        return true;
    }

    @Override
    public void notifyFollower(StoryChangeLog changeLog) {
        changeLog.onTaggedValueAdded(this.taggedValueId, this.dto.getName());
    }
}
