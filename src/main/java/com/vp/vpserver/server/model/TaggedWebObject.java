/*
 * Persistent base type for objects tagged with a WebTag, holding an id, an organization id and the
 * owning tag. The constructor stamps the default organization on every new instance, and the ORM
 * adapter calls back into this_setOwner to attach the owning tag. setTag keeps the tags' objects
 * collections updated, while setORM_Tag sets the field directly for the persistence layer.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TaggedWebObject {
	public TaggedWebObject() {	
		super();
		// Overwrites the field initializer value of 1 with the configured default organization.
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	
	/**
	 * Assigns the owner as this object's tag only for this one key; any other key is ignored.
	 */
	final void this_setOwner(java.lang.Object owner, int keyId) {
		if (keyId == -1459446046)
			this.tag = (WebTag) owner;
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(java.lang.Object owner, int keyId) {
			this_setOwner(owner, keyId);
		}
	};
	private int Id;
	public static final java.lang.String PROP_ID ="Id";
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	private int orgId = 1;
	public static final java.lang.String PROP_ORG_ID ="orgId";
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}	
	
	private WebTag tag;
	public static final java.lang.String PROP_TAG ="tag";
	/**
	 * Removes this object from the previous tag's objects collection and adds it to the new tag's;
	 * passing null only detaches it from the previous tag.
	 */
	public void setTag(WebTag value) {
		if (this.tag != null)
			this.tag.objects.remove(this);
		if (value != null) {
			value.objects.add(this);
		}
	}
	
	public WebTag getTag() {
		return tag;
	}
	
	public void setORM_Tag(WebTag value) {
		// Sets the field without touching either tag's objects collection.
		this.tag = value;
	}
	
	private WebTag getORM_Tag() {
		return tag;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
}
