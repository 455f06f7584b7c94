/*
 * Persistent tag entity holding an id, org id, palette tag id, name key and palette tab, plus a
 * set of WebDiagramPalette2Tag links. The constructor sets the org to the configured default. The
 * public paletteTags wrapper reaches the private ORM_paletteTags set through _ormAdapter, which
 * resolves a numeric key in this_getSet.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagramPaletteTag {
	public WebDiagramPaletteTag() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Returns the backing set for the given collection key
	final Set this_getSet(int key) {
		 // Only the key that paletteTags is built with returns the set; any other key returns
		 // null.
		 switch (key) {
		 case 499667443: return ORM_paletteTags;
		 }
		 return null;
	}
	 
	/**
	 * getSet forwards to this_getSet, so it always reads the current ORM_paletteTags field, even
	 * after setORM_PaletteTags replaces it.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int key) {
			return this_getSet(key);
		}
	};
	
	private int Id;
	
	/**
	 * The constructor overwrites this field default with the configured default org.
	 */
	private int orgId = 1;
	
	private int paletteTagId;
	
	private String nameKey;
	
	private String paletteTab;
	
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
	
	public void setPaletteTagId(int value) {
		this.paletteTagId = value;
	}
	
	public int getPaletteTagId() {
		return paletteTagId;
	}
	
	public void setNameKey(String value) {
		this.nameKey = value;
	}
	
	public String getNameKey() {
		return nameKey;
	}
	
	public void setPaletteTab(String value) {
		this.paletteTab = value;
	}
	
	public String getPaletteTab() {
		return paletteTab;
	}
	
	private Set ORM_paletteTags = new HashSet();
	
	private void setORM_PaletteTags(java.util.Set value) {
		this.ORM_paletteTags = value;
	}
	
	private java.util.Set getORM_PaletteTags() {
		return ORM_paletteTags;
	}
	
	/**
	 * Field initialisers run in declaration order, so _ormAdapter and ORM_paletteTags already
	 * exist here. The first numeric argument must match the case in this_getSet.
	 */
	public final WebDiagramPalette2TagSetCollection paletteTags = new WebDiagramPalette2TagSetCollection(this, _ormAdapter, 499667443, -1722179745, 1);
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_PALETTE_TAG_ID = "paletteTagId";
	
	public static final String PROP_NAME_KEY = "nameKey";
	
	public static final String PROP_PALETTE_TAB = "paletteTab";
	
	/**
	 * Matches the property name that WebDiagramPaletteTagCriteria uses for its collection
	 * expression and subcriteria.
	 */
	public static final String PROP_PALETTE_TAGS = "ORM_PaletteTags";
	
	public String toString() {
		return String.valueOf(getId());
	}
	
}
