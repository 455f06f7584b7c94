/*
 * Persistent item with scalar columns, a link to another PmCellItem, a link to a UxReference and a
 * list of references kept through an ORM adapter. The constructor sets the default organization id
 * from InstanceConfig. this_getList and this_setOwner map integer keys to the list field and owner
 * fields, the adapter forwards to them, and the references collection is created with that adapter
 * and key 232697877, so that key must match the case in this_getList.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmCellItem {

	/**
	 * Runs after the field initializer that sets orgId to 1, so the InstanceConfig value is the
	 * one that remains.
	 */
	public PmCellItem () {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	public static final String PROP_ID = "id";

	public static final String PROP_REFERENCE_CELL = "referenceCell";	

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_LABEL_ID = "labelId";

	public static final String PROP_TITLE = "title";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_TYPE = "type";

	public static final String PROP_URI = "uri";

	public static final String PROP_VPREFERENCE = "vpreference";

	public static final String PROP_REFERENCES = "ORM_References";

	private int id;

	private PmCellItem referenceCell;

	private int orgId = 1;

	private java.lang.Integer labelId;

	private java.lang.String title;

	private java.lang.String description;

	private short type = 0;

	private java.lang.String uri;

	private UxReference vpreference;

	private java.util.List ORM_references = new java.util.ArrayList();


	/**
	 * Private, so application code cannot assign the id.
	 */
	private void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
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
	 * Boxes the int and stores it through the Integer overload, so both setters share one code
	 * path.
	 */
	public void setLabelId(int value) {
		setLabelId(Integer.valueOf(value));
	}

	public void setLabelId(java.lang.Integer value) {
		this.labelId = value;
	}

	public java.lang.Integer getLabelId() {
		return labelId;
	}

	public void setTitle(java.lang.String value) {
		this.title = value;
	}

	public java.lang.String getTitle() {
		return title;
	}

	public void setDescription(java.lang.String value) {
		this.description = value;
	}

	public java.lang.String getDescription() {
		return description;
	}

	public void setType(short value) {
		this.type = value;
	}

	public short getType() {
		return type;
	}

	public void setUri(java.lang.String value) {
		this.uri = value;
	}

	public java.lang.String getUri() {
		return uri;
	}


	public void setReferenceCell(PmCellItem value) {
		this.referenceCell = value;
	}

	public PmCellItem getReferenceCell() {
		return referenceCell;
	}

	public void setVpreference(UxReference value) {
		this.vpreference = value;
	}

	public UxReference getVpreference() {
		return vpreference;
	}

	/**
	 * Private accessors named after PROP_REFERENCES for the raw references list.
	 */
	private void setORM_References(java.util.List value) {
		this.ORM_references = value;
	}

	private java.util.List getORM_References() {
		return ORM_references;
	}

	/**
	 * Returns the backing list for key 232697877 and null for any other key.
	 */
	final java.util.List this_getList(int key) {
		switch(key) {
			case 232697877:
				return this.ORM_references;
			default:
				return null;
		}
	}

	/**
	 * Casts owner to the type of the field chosen by key, so a mismatched owner throws
	 * ClassCastException; unknown keys are ignored.
	 */
	final void this_setOwner(Object owner, int key) {
		switch(key) {
			case 223908512:
				this.referenceCell = (PmCellItem)owner;
				break;
			case -111817244:
				this.vpreference = (UxReference)owner;
				break;
		}
	}

	// Must be initialized before the collection below, which receives it.
	org.orm.util.ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		public java.util.List getList(int key) {
			return this_getList(key);
		}
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};

	/**
	 * Key 232697877 is the case this_getList answers; changing one without the other leaves the
	 * collection with no backing list.
	 */
	public final PmCellItemListCollection references = new PmCellItemListCollection(this, _ormAdapter, 232697877, 1);


	/**
	 * Renders only the id, for example "0" for an item whose id was never set.
	 */
	public String toString() {
		return String.valueOf(this.getId());
	}

}
