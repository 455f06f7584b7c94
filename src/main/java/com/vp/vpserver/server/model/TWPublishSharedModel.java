/*
 * Persistent record of one model shared with a viewer: the sharing organization, the sharer, the
 * share time, model and project ids, and a link to the owning viewer. The viewer link field is
 * written only by the ORM adapter's setOwner callback or by setORM_SharedTo, while setSharedTo
 * moves this record between viewers' sharedModels sets. The PROP_ constants name the mapped
 * properties for use in queries.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWPublishSharedModel {
	/**
	 * The field initializer sets orgId to 1 first; this call then replaces it with the instance's
	 * default organization id, so new records match the orgId filter that the DAO and criteria
	 * classes apply.
	 */
	public TWPublishSharedModel() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Called by the ORM adapter when this model is attached to an owning viewer's collection
	final void this_setOwner(Object owner, int key) {
		// Only this exact key assigns the owner; a callback with any other key leaves sharedTo
		// unchanged.
		if (key == 883646727) {
			this.sharedTo = (com.vp.vpserver.server.model.TWPublisherViewer) owner;
		}
		
	}
	
	
	/**
	 * Adapter given to a viewer's collection when this record is added or removed, so that
	 * collection can call back into this instance.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			TWPublishSharedModel.this.this_setOwner(owner, key);
		}
	};
	
	private int Id;
	
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private TWPublisherViewer sharedTo;
	
	private long sharedAt;
	
	private int sharedBy;
	
	private int orgId = 1;
	
	private String modelId;
	
	private String twProjectId;
	
	public void setSharedAt(long value) {
		this.sharedAt = value;
	}
	
	public long getSharedAt() {
		return sharedAt;
	}
	
	public void setSharedBy(int value) {
		this.sharedBy = value;
	}
	
	public int getSharedBy() {
		return sharedBy;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setModelId(String value) {
		this.modelId = value;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}
	
	/**
	 * Does not write sharedTo itself: it removes this record from the current viewer's set and
	 * adds it to the new viewer's set, and a null value only detaches it.
	 */
	public void setSharedTo(com.vp.vpserver.server.model.TWPublisherViewer value) {
		if (sharedTo != null) {
			sharedTo.sharedModels.remove(this);
		}
		if (value != null) {
			value.sharedModels.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.TWPublisherViewer getSharedTo() {
		return sharedTo;
	}
	
	/**
	 * Writes the link field directly without touching either viewer's sharedModels set.
	 */
	public void setORM_SharedTo(com.vp.vpserver.server.model.TWPublisherViewer value) {
		this.sharedTo = value;
	}
	
	private com.vp.vpserver.server.model.TWPublisherViewer getORM_SharedTo() {
		return sharedTo;
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_SHARED_TO = "sharedTo";
	public static final String PROP_SHARED_AT = "sharedAt";
	public static final String PROP_SHARED_BY = "sharedBy";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";	
	/**
	 * Prints only the id, which stays 0 until a value is assigned.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
	
}
