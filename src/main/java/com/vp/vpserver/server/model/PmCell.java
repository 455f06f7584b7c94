/*
 * Persistent cell entity belonging to a PmActivity, holding grid position, display and task fields
 * plus three ORM-managed child lists. The collection fields reach their backing lists through
 * _ormAdapter, which routes getList and setOwner calls by ormId to this_getList and this_setOwner.
 * The ids passed to each collection must therefore match the ones tested there. New instances take
 * the default organization id at construction, and the PROP_ constants give the mapped property
 * names for queries.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.List;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class PmCell {
	/**
	 * Field initializers run before this body, so orgId is first 1 and is then replaced; with a
	 * default organization of 5, a new cell ends up with orgId 5.
	 */
	public PmCell() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	final List this_getList(int ormId) {
		// These ids match the ones given to the roles, items and cellStakeholders collections
		// below; an unknown id yields null.
		if (ormId == 131272605) {
			// The field is read on every call, so a list swapped in through setORM_Roles is the
			// one the collection sees.
			return this.ORM_roles;
		}
		else if (ormId == 123103392) {
			return this.ORM_items;
		}
		else if (ormId == 422262063) {
			return this.ORM_cellStakeholders;
		}
		return null;
	}
	
	final void this_setOwner(Object owner, int ormId) {
		// Only this id sets the activity; any other id is ignored.
		if (ormId == 931743279) {
			this.activity = (PmActivity) owner;
		}
	}
	
	/**
	 * Declared before the collection fields so it is already assigned when they are built; field
	 * initializers run from top to bottom, and moving it below them would hand the collections
	 * null.
	 */
	ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
	    public List getList(int ormId) {
			return PmCell.this.this_getList(ormId);
		}
		public void setOwner(Object owner, int ormId) {
			PmCell.this.this_setOwner(owner, ormId);
		}
	};
	
	private int id;
	
	private PmActivity activity;
	
	private int rowId;
	
	private int colId;
	
	private short type;
	
	private String name;
	
	/**
	 * Holds 1 only until the constructor overwrites it.
	 */
	private int orgId = 1;
	
	private int cellIndex;
	
	private String eaProcessStepVpId;
	
	private int subColumnIndex = 0;
	
	private boolean completed = false;
	
	/**
	 * Boxed so it can hold null, unlike the other numeric fields.
	 */
	private Integer taskId;
	
	private short style = 0;
	
	private String bgUri;
	
	private String data;
	
	private String chartConfiguration;
	
	private String behaviorType;
	
	private String customStyle;
	
	/**
	 * Private, so outside code cannot assign the identifier.
	 */
	private void setId(int value) {
		this.id = value;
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
	
	public void setRowId(int value) {
		this.rowId = value;
	}
	
	public int getRowId() {
		return rowId;
	}
	
	public void setColId(int value) {
		this.colId = value;
	}
	
	public int getColId() {
		return colId;
	}
	
	public void setType(short value) {
		this.type = value;
	}
	
	public short getType() {
		return type;
	}
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	public void setOrgId(int value) {
		this.orgId = value;
	}
	
	public int getOrgId() {
		return orgId;
	}
	
	public void setCellIndex(int value) {
		this.cellIndex = value;
	}
	
	public int getCellIndex() {
		return cellIndex;
	}
	
	public void setEaProcessStepVpId(String value) {
		this.eaProcessStepVpId = value;
	}
	
	public String getEaProcessStepVpId() {
		return eaProcessStepVpId;
	}
	
	public void setSubColumnIndex(int value) {
		this.subColumnIndex = value;
	}
	
	public int getSubColumnIndex() {
		return subColumnIndex;
	}
	
	public void setCompleted(boolean value) {
		this.completed = value;
	}
	
	public boolean getCompleted() {
		return completed;
	}
	
	/**
	 * Boxes the primitive, so this overload always stores a non-null id.
	 */
	public void setTaskId(int value) {
		setTaskId(Integer.valueOf(value));
	}
	
	public void setTaskId(Integer value) {
		this.taskId = value;
	}
	
	public Integer getTaskId() {
		return taskId;
	}
	
	public void setStyle(short value) {
		this.style = value;
	}
	
	public short getStyle() {
		return style;
	}
	
	public void setBgUri(String value) {
		this.bgUri = value;
	}
	
	public String getBgUri() {
		return bgUri;
	}
	
	public void setData(String value) {
		this.data = value;
	}
	
	public String getData() {
		return data;
	}
	
	public void setChartConfiguration(String value) {
		this.chartConfiguration = value;
	}
	
	public String getChartConfiguration() {
		return chartConfiguration;
	}
	
	public void setBehaviorType(String value) {
		this.behaviorType = value;
	}
	
	public String getBehaviorType() {
		return behaviorType;
	}
	
	public void setCustomStyle(String value) {
		this.customStyle = value;
	}
	
	public String getCustomStyle() {
		return customStyle;
	}
	
	public void setActivity(PmActivity value) {
		this.activity = value;
	}
	
	public PmActivity getActivity() {
		return activity;
	}
	
	@Override
	public String toString() {
		// Renders only the id; a cell with id 42 prints as 42.
		return String.valueOf(getId());
	}
	
	/**
	 * Private accessors for the persistence mapping, whose name matches PROP_ROLES.
	 */
	private void setORM_Roles(List value) {
		this.ORM_roles = value;
	}
	
	private java.util.List getORM_Roles() {
		return ORM_roles;
	}
	
	/**
	 * Starts empty, so the roles collection has a list to work on before any is loaded.
	 */
	private List ORM_roles = new ArrayList();
	
	/**
	 * Given both an ormId and a second id, whereas items and cellStakeholders below are given only
	 * one.
	 */
	public final PmCellRoleListCollection roles = new PmCellRoleListCollection(this, _ormAdapter, 131272605, 541711660, 1);
	
	private void setORM_Items(List value) {
		this.ORM_items = value;
	}
	
	private List getORM_Items() {
		return ORM_items;
	}
	
	private List ORM_items = new ArrayList();
	
	public final PmCellItemListCollection items = new PmCellItemListCollection(this, _ormAdapter, 123103392, 1);
	
	private void setORM_CellStakeholders(List value) {
		this.ORM_cellStakeholders = value;
	}
	
	private List getORM_CellStakeholders() {
		return ORM_cellStakeholders;
	}
	
	private List ORM_cellStakeholders = new ArrayList();
	
	public final PmCellStakeholderListCollection cellStakeholders = new PmCellStakeholderListCollection(this, _ormAdapter, 422262063, 1);
	
	
	/**
	 * Property names for building criteria or HQL on this entity.
	 */
	public static final String PROP_ID = "id";
	
	
	public static final String PROP_ACTIVITY = "activity";
	
	
	public static final String PROP_ROW_ID = "rowId";
	
	public static final String PROP_COL_ID = "colId";
	
	public static final String PROP_TYPE = "type";
	
	public static final String PROP_NAME = "name";
	
	public static final String PROP_ORG_ID = "orgId";
	
	public static final String PROP_CELL_INDEX = "cellIndex";
	
	public static final String PROP_EA_PROCESS_STEP_VP_ID = "eaProcessStepVpId";
	
	public static final String PROP_SUB_COLUMN_INDEX = "subColumnIndex";
	
	public static final String PROP_COMPLETED = "completed";
	
	public static final String PROP_TASK_ID = "taskId";
	
	public static final String PROP_STYLE = "style";
	
	public static final String PROP_BG_URI = "bgUri";
	
	public static final String PROP_DATA = "data";
	
	public static final String PROP_CHART_CONFIGURATION = "chartConfiguration";
	
	public static final String PROP_BEHAVIOR_TYPE = "behaviorType";
	
	public static final String PROP_CUSTOM_STYLE = "customStyle";
	
	
	/**
	 * These use the ORM_ accessor names rather than the public field names roles, items and
	 * cellStakeholders.
	 */
	public static final String PROP_ROLES = "ORM_Roles";
	
	public static final String PROP_ITEMS = "ORM_Items";
	
	public static final String PROP_CELL_STAKEHOLDERS = "ORM_CellStakeholders";
	
	
}
