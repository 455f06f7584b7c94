/*
 * Link entity that pairs one WebDiagramPalette with one WebDiagramPaletteTag and belongs to the
 * default organization when created. setPalette and setTag keep the owners' paletteTags
 * collections in step by moving this record from the old owner's collection to the new one's. The
 * raw fields are assigned only through setOwnerByIndex, reached via _ormAdapter, or through the
 * setORM_ methods.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class WebDiagramPalette2Tag {
	public WebDiagramPalette2Tag () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * The index tells which side the owner is on. 931793856 is the value WebDiagramPalette passes
	 * to its paletteTags collection, so a palette owner lands in palette. An index other than the
	 * two listed changes nothing.
	 */
	final void setOwnerByIndex(Object owner, int index) {
		if (index == 931793856) {
			palette = (com.vp.vpserver.server.model.WebDiagramPalette)owner;
		}
		else	if (index == -1722179745) {
			tag = (com.vp.vpserver.server.model.WebDiagramPaletteTag)owner;
		}
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int index) {
			setOwnerByIndex(owner, index);
		}
	};
	
	private int Id;
	
	private int orgId = 1;
	
	private com.vp.vpserver.server.model.WebDiagramPaletteTag tag;
	
	private com.vp.vpserver.server.model.WebDiagramPalette palette;
	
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
	
	/**
	 * Does not assign the palette field itself. It removes this record from the current palette's
	 * collection and adds it to the new one's, so passing null only detaches it from the old
	 * palette.
	 */
	public void setPalette(com.vp.vpserver.server.model.WebDiagramPalette value) {
		if (palette != null) {
			palette.paletteTags.remove(this);
		}
		if (value != null) {
			value.paletteTags.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.WebDiagramPalette getPalette() {
		return palette;
	}
	
	/**
	 * Assigns the field directly and leaves both palettes' collections unchanged.
	 */
	public void setORM_Palette(com.vp.vpserver.server.model.WebDiagramPalette value) {
		this.palette = value;
	}
	
	private com.vp.vpserver.server.model.WebDiagramPalette getORM_Palette() {
		return palette;
	}
	
	/**
	 * Works like setPalette for the tag side: it updates the tags' collections rather than the
	 * field.
	 */
	public void setTag(com.vp.vpserver.server.model.WebDiagramPaletteTag value) {
		if (tag != null) {
			tag.paletteTags.remove(this);
		}
		if (value != null) {
			value.paletteTags.add(this);
		}
	}
	
	public com.vp.vpserver.server.model.WebDiagramPaletteTag getTag() {
		return tag;
	}
	
	public void setORM_Tag(com.vp.vpserver.server.model.WebDiagramPaletteTag value) {
		this.tag = value;
	}
	
	private com.vp.vpserver.server.model.WebDiagramPaletteTag getORM_Tag() {
		return tag;
	}
	
	public String toString() {
		return String.valueOf(getId());
	}
	
	public static final String PROP_ID = "Id";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_TAG = "tag";
	
	public static final String PROP_PALETTE = "palette";
	
}
