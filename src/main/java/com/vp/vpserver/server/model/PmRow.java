/*
 * Holds one persisted row record with its scalar properties and a list of row stakeholders. Each
 * property is paired with a PROP_ constant that names it. A new instance takes the default
 * organization id in its constructor. The stakeholder relation is exposed as a typed collection,
 * which reaches the backing list only through an adapter keyed by an integer. The list itself is
 * reached through private accessors.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.List;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class PmRow {
	/**
	 * Prints only the identifier, so an unsaved row prints 0.
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	/**
	 * Constructor
	 */
	public PmRow () {
		//Auto add current organization id
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * ORM property: id
	 */
	private int id;
	public static final String PROP_ID = "id";
	/**
	 * Private, so code outside this class cannot assign the identifier. A new instance keeps 0
	 * until it is set.
	 */
	private void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returns the same value as getId.
	 */
	public int getORMID() {
		return getId();
	}

	/**
	 * ORM property: name
	 */
	private String name;
	public static final String PROP_NAME = "name";
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	/**
	 * ORM property: orgId
	 * Default organization Id is 1
	 */
	private int orgId = 1;
	public static final String PROP_ORG_ID = "orgId";
	/**
	 * Called by the constructor, which runs after the field initializer. A new row therefore ends
	 * up with the configured default organization, not the initializer's value.
	 */
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public int getOrgId() {
		return orgId;
	}

	/**
	 * ORM property: type
	 */
	private short type = 0;
	public static final String PROP_TYPE = "type";
	public void setType(short type) {
		this.type = type;
	}
	public short getType() {
		return type;
	}

	/**
	 * ORM property: customStyle
	 */
	private String customStyle;
	public static final String PROP_CUSTOM_STYLE = "customStyle";
	public void setCustomStyle(String customStyle) {
		this.customStyle = customStyle;
	}
	public String getCustomStyle() {
		return customStyle;
	}
	
	/**
	 * ORM property: data
	 */
	private String data;
	public static final String PROP_DATA = "data";
	public void setData(String data) {
		this.data = data;
	}
	public String getData() {
		return data;
	}

	/**
	 * ORM property: visible
	 */
	private boolean visible = true;
	public static final String PROP_VISIBLE = "visible";
	public void setVisible(boolean value) {
		this.visible = value;
	}
	public boolean getVisible() {
		return visible;
	}
	
	/**
	 * ORM property: chartConfiguration
	 */
	private String chartConfiguration;
	public static final String PROP_CHART_CONFIGURATION = "chartConfiguration";
	public void setChartConfiguration(String chartConfiguration) {
		this.chartConfiguration = chartConfiguration;
	}
	public String getChartConfiguration() {
		return chartConfiguration;
	}

	/**
	 * ORM property: bgUri
	 */
	private String bgUri;
	public static final String PROP_BG_URI = "bgUri";
	public void setBgUri(String bgUri) {
		this.bgUri = bgUri;
	}
	public String getBgUri() {
		return bgUri;
	}
	
	/**
	 * ORM property: ORM_RowStakeholders
	 */
	private List ORM_rowStakeholders = new ArrayList();
	public static final String PROP_ROW_STAKEHOLDERS = "ORM_RowStakeholders";
	/**
	 * A list set here is seen by the collection, because this_getList reads the field on every
	 * call rather than keeping the first list.
	 */
	private void setORM_RowStakeholders(List ORM_RowStakeholders) {
		this.ORM_rowStakeholders = ORM_RowStakeholders;
	}
	private List getORM_RowStakeholders() {
		return ORM_rowStakeholders;
	}

	/**
	 * Package-private adapter handed to the stakeholder collection. It forwards every lookup to
	 * this_getList.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.List getList(int key) {
			return PmRow.this.this_getList(key);
		}
	};
	
	/**
	 * Returns the backing list only for the key that rowStakeholders was created with. Any other
	 * key gives null, so the key here and the key in that constructor call must stay equal.
	 */
	final List this_getList(int key) {
		// O/R Mapping use for getting relatioships
		switch (key) {
			case 1828331717:
				return ORM_rowStakeholders;
		}
		return null;
	}
	
	/**
	 * Declared after ORM_rowStakeholders and _ormAdapter because field initializers run in text
	 * order. Moved above them, it would receive a null adapter.
	 */
	public final PmRowStakeholderListCollection rowStakeholders = new PmRowStakeholderListCollection(this, _ormAdapter, 1828331717, 1);
}
