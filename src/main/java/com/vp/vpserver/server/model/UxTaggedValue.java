/*
 * A persistent value object holding a named, typed value that belongs to a user story and a
 * project, together with the organization id used to scope queries. The ORM adapter forwards owner
 * callbacks to this_setOwner, which stores the owner in project or userStory depending on the key.
 * setUserStory moves this object between the stories' taggedValues collections, while
 * setORM_UserStory assigns the field directly.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxTaggedValue {
	/**
	 * A key matching neither constant is ignored, leaving both owner fields as they were.
	 */
	final void this_setOwner(Object owner, int key) {
		// the key tells which owner's collection this value belongs to
		if (key == 395360380) {
			project = (TWProject) owner;
		}
		else if (key == -1087478643) {
			userStory = (UxUserStory) owner;
		}
		
	}
	
	public UxTaggedValue () {
		// This runs after the field initializer, so the default organization id replaces the
		// initial value of 1.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * The adapter handed to the mapping library. Its setOwner callback is routed to this_setOwner.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {this_setOwner(owner, key);}
	};
	
	private int Id;
	
	private UxUserStory userStory;
	
	private TWProject project;
	
	private int orgId = 1;
	
	private java.lang.String name;
	
	private java.lang.String value;
	
	private short type;
	
	private int taggedValueId;
	
	private java.lang.String modelId;
	
	private long modifiedAt;
	
	private java.lang.Integer enumId;
	
	/**
	 * Private, so callers outside this class cannot change the identifier.
	 */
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
	
	public void setName(java.lang.String value) {
		this.name = value;
	}
	
	public java.lang.String getName() {
		return name;
	}
	
	public void setValue(java.lang.String value) {
		this.value = value;
	}
	
	public java.lang.String getValue() {
		return value;
	}
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	public void setTaggedValueId(int value) {
		this.taggedValueId = value;
	}
	
	public int getTaggedValueId() {
		return taggedValueId;
	}
	
	public void setModelId(java.lang.String value) {
		this.modelId = value;
	}
	
	public java.lang.String getModelId() {
		return modelId;
	}
	
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	/**
	 * Boxes the int so that both overloads store into the same nullable field, which stays null
	 * until one of them is called.
	 */
	public void setEnumId(int value) {
		setEnumId(java.lang.Integer.valueOf(value));
	}
	
	public void setEnumId(java.lang.Integer value) {
		this.enumId = value;
	}
	
	public java.lang.Integer getEnumId() {
		return enumId;
	}
	
	public void setProject(TWProject value) {
		this.project = value;
	}
	
	public TWProject getProject() {
		return project;
	}
	
	public void setUserStory(UxUserStory value) {
		// Only the two collections change here; this method never assigns the userStory field. The
		// object is removed from the current story's collection before being added to the new one,
		// and passing null only removes it.
		if (userStory != null) {
			userStory.taggedValues.remove(this);
		}
		
		if (value != null) {
			value.taggedValues.add(this);
		}
	}
	
	public UxUserStory getUserStory() {
		return userStory;
	}
	
	/**
	 * Assigns the field directly without touching either story's taggedValues collection.
	 */
	public void setORM_UserStory(UxUserStory value) {
		this.userStory = value;
	}
	
	private UxUserStory getORM_UserStory() {
		return userStory;
	}
	
	/**
	 * Property names that match the paths used by the criteria expressions.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_USER_STORY = "userStory";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_VALUE = "value";
	public static final String PROP_TYPE = "type";
	public static final String PROP_TAGGED_VALUE_ID = "taggedValueId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_ENUM_ID = "enumId";
	
	@Override
	public String toString() {
		// Prints only the id, so an instance without an assigned id prints 0.
		return String.valueOf(getId());
	}
}
