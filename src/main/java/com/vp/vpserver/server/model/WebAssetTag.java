/*
 * Holds one tag of an organization, with its name, type, tagId and a set of assets. The
 * constructor replaces the field default of orgId 1 with the configured default organization,
 * since field initializers run before the constructor body. The assets collection reaches its
 * backing set through _ormAdapter, which maps the key 1450885380 to ORM_assets.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebAssetTag {
	public WebAssetTag() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	final Set this_getSet(int propertyID) {
		switch(propertyID) {
			// key of the assets collection
			case 1450885380 :
				return ORM_assets;
		}
		return null ;
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int propertyID) {
			return this_getSet(propertyID)	;
		}
	};
	
	/**
	 * Private, so application code cannot change the identifier.
	 */
	private void setId(int Id) {
		this.Id = Id;
	}
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public int getOrgId() {
		return orgId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public int getTagId() {
		return tagId;
	}
	private Set ORM_assets = new HashSet<>();
	private void setORM_Assets(Set value) {
		ORM_assets = value;
	}
	private Set getORM_Assets() {
		return ORM_assets;
	}
	/**
	 * Declared after ORM_assets and _ormAdapter, so both are already set when the collection is
	 * built from them.
	 */
	public final WebAssetTagsSetCollection assets = new WebAssetTagsSetCollection(this, _ormAdapter, 1450885380, -516391248, 1);
	
	private int Id;
	private int orgId = 1;
	
	private String name;
	
	private String type;
	
	private int tagId;
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_NAME = "name";
	public static final String PROP_TYPE = "type";
	public static final String PROP_TAG_ID = "tagId";
	public static final String PROP_ASSETS = "ORM_Assets";
}
