/*
 * Holds one confirmation that belongs to a user story, with its name, confirmed flag, list
 * position and ids, plus a set of confirmation steps. The steps wrapper is created with
 * _ormAdapter and the id 1266768740, which this_getSet maps back to ORM_steps. getSteps reads the
 * steps through that wrapper as an array.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxUserStoryConfirmation {
	public UxUserStoryConfirmation() {
		// Runs after the field initializers, so orgId ends up as the instance default, not 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Resolves the backing set of a collection by the id the ORM adapter was created with.
	final Set this_getSet(int id) {
		// Only the steps id is recognised; any other id gets null.
		if (id == 1266768740) return getORM_Steps();
		return null;
	}

	/**
	 * Overrides only getSet; unlike the adapter in UxUserStory there is no setOwner here, and this
	 * class has no this_setOwner.
	 */
	ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		public Set getSet(int id) { return this_getSet(id); }
	};

	/**
	 * Written only through the private setId; it stays 0 until then, and toString prints that
	 * value.
	 */
	private int Id;

	private com.vp.vpserver.server.model.UxUserStory userStory;

	private int orgId = 1;

	private String name;

	private boolean confirmed;

	private int userStoryListIndex;

	private long modifiedAt;

	private int confirmationId;

	private String modelId;

	private String vpId;

	private String baggageId;

	private Set ORM_steps = new java.util.HashSet();

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public void setConfirmed(boolean value) {
		this.confirmed = value;
	}

	public boolean getConfirmed() {
		return confirmed;
	}

	public void setUserStoryListIndex(int value) {
		this.userStoryListIndex = value;
	}

	public int getUserStoryListIndex() {
		return userStoryListIndex;
	}

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setConfirmationId(int value) {
		this.confirmationId = value;
	}

	public int getConfirmationId() {
		return confirmationId;
	}

	public void setModelId(String value) {
		this.modelId = value;
	}

	public String getModelId() {
		return modelId;
	}

	public void setVpId(String value) {
		this.vpId = value;
	}

	public String getVpId() {
		return vpId;
	}

	public void setBaggageId(String value) {
		this.baggageId = value;
	}

	public String getBaggageId() {
		return baggageId;
	}

	public void setUserStory(com.vp.vpserver.server.model.UxUserStory value) {
		// Plain assignment; nothing is added to the story's collections.
		this.userStory = value;
	}

	public com.vp.vpserver.server.model.UxUserStory getUserStory() {
		return userStory;
	}

	private void setORM_Steps(Set value) {
		this.ORM_steps = value;
	}

	private Set getORM_Steps() {
		return ORM_steps;
	}

	/**
	 * Must keep the same id as this_getSet, or the adapter cannot resolve ORM_steps.
	 */
	public final UxConfirmationStepSetCollection steps = new UxConfirmationStepSetCollection(this, _ormAdapter, 1266768740, 1);

	public static final String PROP_ID = "Id";
	public static final String PROP_USER_STORY = "userStory";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_CONFIRMED = "confirmed";
	public static final String PROP_USER_STORY_LIST_INDEX = "userStoryListIndex";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_CONFIRMATION_ID = "confirmationId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_BAGGAGE_ID = "baggageId";
	public static final String PROP_STEPS = "ORM_Steps";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

	// Steps ordered by their position in the confirmation.
	public UxConfirmationStep[] getSteps() {
		// Asks the wrapper again on each call; the resulting array is not kept in this object.
		return steps
				.toArray("confirmationListIndex");
	}

}
