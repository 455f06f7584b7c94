/*
 * Holds one tag row, with its organization, name and type, plus the set of tagged objects the ORM
 * maps through the ORM_Objects property. The objects collection reaches that set through
 * _ormAdapter, which returns it for the key the collection was built with.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebTag {
	
	/**
	 * The field initializers run first and set orgId to 1; this line then overwrites it with the
	 * configured default organization.
	 */
	public WebTag() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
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
	
	public void setTagId(int value) {
		this.tagId = value;
	}
	
	public int getTagId() {
		return tagId;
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
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	private void setORM_Objects(Set value) {
		this.ORM_objects = value;
	}
	
	private Set getORM_Objects() {
		return ORM_objects;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	// Maps the collection key used by the ORM adapter to the backing set
	final Set this_getSet(int key) {
		Set result = null;
		// Any key other than the one objects is constructed with gives null.
		switch (key) {
		case 169672091:
			result = ORM_objects;
			break;		
		}
		return result;
	}
	
	/**
	 * Declared before objects, so it already holds a value when that collection is constructed
	 * with it. Moving it below objects would hand the collection null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		@Override
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};
	private int Id;
	private int tagId;
	private int orgId = 1;
	private String name;
	private short type = 1;
	private Set ORM_objects = new HashSet();
	
	public final TaggedWebObjectSetCollection objects = new TaggedWebObjectSetCollection(this, _ormAdapter, 169672091, -1459446046, 1);
	public static final String PROP_ID = "Id";
	public static final String PROP_TAG_ID = "tagId";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_TYPE = "type";
	public static final String PROP_OBJECTS = "ORM_Objects";
}
