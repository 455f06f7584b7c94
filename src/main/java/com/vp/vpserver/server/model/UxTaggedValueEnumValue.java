/*
 * Plain persistent bean for one enumeration value: id, organization, text and position in its
 * type's list.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxTaggedValueEnumValue {
	public UxTaggedValueEnumValue() {
	}
	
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
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setEnumTypeListIndex(int value) {
		this.enumTypeListIndex = value;
	}
	
	public int getEnumTypeListIndex() {
		return enumTypeListIndex;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	private int Id;
	/**
	 * Field initializers and the instance block run in textual order before the constructor body.
	 * orgId is first set to 1 and then replaced by the default organization id.
	 */
	private int orgId = 1;
	{
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	private String value;
	private int enumTypeListIndex;

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_VALUE = "value";
	public static final String PROP_ENUM_TYPE_LIST_INDEX = "enumTypeListIndex";
}
