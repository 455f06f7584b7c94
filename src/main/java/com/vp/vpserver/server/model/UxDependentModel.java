/*
 * Holds one persisted record that ties an organization to a model by a string model id, under an
 * int key that only the class itself can assign and that toString prints.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Model a user story or use case depends on.
 */
public class UxDependentModel {
	public UxDependentModel() {
		// Field initializers run before this body, so the configured default organization replaces
		// the literal 1 on orgId.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int Id;

	private String modelId;

	private int orgId = 1;

	public static final String PROP_ID = "Id";

	public static final String PROP_MODEL_ID = "modelId";

	public static final String PROP_ORG_ID = "orgId";

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setModelId(String value) {
		this.modelId = value;
	}

	public String getModelId() {
		return modelId;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	public String toString() {
		return String.valueOf(getId());
	}
}
