/*
 * Persistent record that ties a model element, named by its string modelId, to an organization and
 * keys it by an int id; the PROP_ constants give the property names used in queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

/**
 * Model element selected by a topic.
 */
public class TWPublisherTopicSelection {
	public TWPublisherTopicSelection() {
		// Field initializers run before this body, so the default organization set here replaces
		// the initial orgId of 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	private int id;

	private String modelId;

	private int orgId = 1;

	public static final String PROP_ID = "id";

	public static final String PROP_MODEL_ID = "modelId";

	public static final String PROP_ORG_ID = "orgId";

	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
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
