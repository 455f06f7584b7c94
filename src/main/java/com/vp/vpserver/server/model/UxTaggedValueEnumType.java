/*
 * Persistent entity for an enumeration type of tagged values: it holds an id, an organization, a
 * name, model and enum ids, a project id, a modification time and a set of enum values. New
 * instances take the default organization id from InstanceConfig. The public enumValues collection
 * reads its backing set through the anonymous adapter, which looks the set up by an integer key in
 * this_getSet.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxTaggedValueEnumType {
	public UxTaggedValueEnumType() {
		// Runs after the field initializers, so it replaces the initial orgId of 1 with the
		// configured default.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	public int getORMID() {
		return getId();
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * Returns the backing set only for the key that enumValues is constructed with below; any
	 * other key yields null, so the two numbers must stay equal.
	 */
	final Set this_getSet(int key) {
		if(key == 1056096357) {
			return ORM_enumValues;
		}
		return null;
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return UxTaggedValueEnumType.this.this_getSet(key);
		}
	};
	
	private int Id;
	
	private int orgId = 1;
	
	private String name;
	
	private String modelId;
	
	private int enumId;
	
	private String twProjectId;
	
	private long modifiedAt;
	
	private Set ORM_enumValues = new HashSet();
	
	private void setId(int value) {
		Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Organization Identification
	 */
	public void setOrgId(int value) {
		orgId = value;
	}
	
	/**
	 * Organization Identification
	 */
	public int getOrgId() {
		return orgId;
	}
	
	public void setName(String value) {
		name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setModelId(String value) {
		modelId = value;
	}
	
	public String getModelId() {
		return modelId;
	}
	
	public void setEnumId(int value) {
		enumId = value;
	}
	
	public int getEnumId() {
		return enumId;
	}
	
	public void setTwProjectId(String value) {
		twProjectId = value;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}
	
	public void setModifiedAt(long value) {
		modifiedAt = value;
	}
	
	public long getModifiedAt() {
		return modifiedAt;
	}
	
	private void setORM_EnumValues(Set value) {
		ORM_enumValues = value;
	}
	
	private Set getORM_EnumValues() {
		return ORM_enumValues;
	}
	
	/**
	 * Declared after _ormAdapter and ORM_enumValues, so both are already initialized when this
	 * collection is built from them.
	 */
	public final UxTaggedValueEnumValueSetCollection enumValues = new UxTaggedValueEnumValueSetCollection(this, _ormAdapter, 1056096357, 1);
	
	public static final String PROP_ID = "Id";
	
	/**
	 * Organization Identification
	 */
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_NAME = "name";
	
	public static final String PROP_MODEL_ID = "modelId";
	
	public static final String PROP_ENUM_ID = "enumId";
	
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	
	/**
	 * Names the private ORM_EnumValues property rather than the public enumValues field.
	 */
	public static final String PROP_ENUM_VALUES = "ORM_EnumValues";
}
