/*
 * Persistent palette entity with scalar properties and a set of link records to tags. The
 * persistence mapping reads and writes the raw set ORM_paletteTags through the private accessors,
 * while other code uses the typed paletteTags collection. That collection reaches the raw set
 * through _ormAdapter and getSetByIndex, using the same index value that it receives at
 * construction. New instances take the default organization id from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagramPalette {
	/**
	 * The constructor body runs after every field initializer, so this replaces the initial orgId
	 * of 1 with the configured default.
	 */
	public WebDiagramPalette () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Returns the raw set only for the index given to the paletteTags collection further down; any
	 * other index yields null.
	 */
	final Set getSetByIndex(int index) {
		if (index == 587152369) {
			return ORM_paletteTags;
		}
		else
			return null;
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int index) {
			return getSetByIndex(index);
		}
	};
	public static final short KIND_SYSTEM = 0;
	public static final short KIND_USER = 1;
	
	private int Id;
	
	private int orgId = 1;
	
	private java.lang.String name;
	
	private java.lang.String description;
	
	private java.lang.String uri;
	
	private java.lang.String uuid;
	
	/**
	 * Defaults to 1, which equals KIND_USER, so a new palette is a user palette unless set
	 * otherwise.
	 */
	private short kind = 1;
	
	private java.lang.String category;
	
	private java.util.Set ORM_paletteTags = new java.util.HashSet();
	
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
	
	public void setDescription(java.lang.String value) {
		this.description = value;
	}
	
	public java.lang.String getDescription() {
		return description;
	}
	
	public void setUri(java.lang.String value) {
		this.uri = value;
	}
	
	public java.lang.String getUri() {
		return uri;
	}
	
	public void setUuid(java.lang.String value) {
		this.uuid = value;
	}
	
	public java.lang.String getUuid() {
		return uuid;
	}
	
	public void setKind(short value) {
		this.kind = value;
	}
	
	public short getKind() {
		return kind;
	}
	
	public void setCategory(java.lang.String value) {
		this.category = value;
	}
	
	public java.lang.String getCategory() {
		return category;
	}
	
	private void setORM_PaletteTags(java.util.Set value) {
		this.ORM_paletteTags = value;
	}
	
	private java.util.Set getORM_PaletteTags() {
		return ORM_paletteTags;
	}
	
	/**
	 * Field initializers run in declaration order, so _ormAdapter is already assigned when this
	 * collection is built; placing this line above it would hand the collection a null adapter.
	 */
	public final WebDiagramPalette2TagSetCollection paletteTags = new WebDiagramPalette2TagSetCollection(this, _ormAdapter, 587152369, 931793856, 1);
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_NAME = "name";
	
	public static final String PROP_DESCRIPTION = "description";
	
	public static final String PROP_URI = "uri";
	
	public static final String PROP_UUID = "uuid";
	
	public static final String PROP_KIND = "kind";
	
	public static final String PROP_CATEGORY = "category";
	
	/**
	 * Names the mapped property, which is the raw ORM_PaletteTags set and not the public
	 * paletteTags collection.
	 */
	public static final String PROP_PALETTE_TAGS = "ORM_PaletteTags";
	
}
