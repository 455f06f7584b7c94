/*
 * Holds one persistent map record: scalar columns plus four owned collections, where columns, rows
 * and labels are lists and cells is a set. Each public collection wrapper reaches its private ORM_
 * field through the anonymous ORMAdapter, which routes an ORMCONSTANTS id through this_getList or
 * this_getSet. New instances start in the configured default organization. The PROP_ constants
 * give the names of the properties.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class PmMap {
	/**
	 * The field initializer first sets orgId to 1, and this call then replaces it, because the
	 * constructor body runs after all field initializers.
	 */
	public PmMap() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// collections management
	final List this_getList(int ormId) {
		// Maps a collection id to its backing list: ORM_COLUMNS, ORM_ROWS and ORM_LABELS resolve
		// here, and any other id, ORM_CELLS included, gets null.
		if (ormId == PmMap.ORMCONSTANTS.ORM_COLUMNS)
			return ORM_columns;
		if (ormId == PmMap.ORMCONSTANTS.ORM_ROWS)
			return ORM_rows;
		if (ormId == PmMap.ORMCONSTANTS.ORM_LABELS)
			return ORM_labels;
		// relationship not found
		return null;
	}

	final Set this_getSet(int ormId) {
		// Only ORM_CELLS is backed by a Set; any other id returns null.
		if (ormId == PmMap.ORMCONSTANTS.ORM_CELLS)
			return ORM_cells;
		// relationship not found
		return null;
	}

	private int id;
	/**
	 * Declared before the collection wrappers so that it is already assigned when their
	 * initializers pass it in, since field initializers run in textual order.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public Set getSet(int ormId) {
			return this_getSet(ormId);
		}
		public List getList(int ormId) {
			return this_getList(ormId);
		}
	};

	/**
	 * Private, so callers cannot assign the id; getORMID returns the same value.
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

	private int orgId = 1;
	public void setOrgId(int value) {
		this.orgId = value;
	}
	public int getOrgId() {
		return orgId;
	}

	private int projectId;
	public void setProjectId(int value) {
		this.projectId = value;
	}
	public int getProjectId() {
		return projectId;
	}

	private short type;
	public void setType(short value) {
		this.type = value;
	}
	public short getType() {
		return type;
	}

	private int mapId;
	public void setMapId(int value) {
		this.mapId = value;
	}
	public int getMapId() {
		return mapId;
	}

	private String name;
	public void setName(String value) {
		this.name = value;
	}
	public String getName() {
		return name;
	}

	private boolean showRow = false;
	public void setShowRow(boolean value) {
		this.showRow = value;
	}
	public boolean getShowRow() {
		return showRow;
	}

	/**
	 * Boxed so it can be null, which means getMilestoneId returns null until a milestone is set;
	 * the int setter boxes through Integer.valueOf.
	 */
	private Integer milestoneId;
	public void setMilestoneId(int value) {
		setMilestoneId(Integer.valueOf(value));
	}
	public void setMilestoneId(Integer value) {
		this.milestoneId = value;
	}
	public Integer getMilestoneId() {
		return milestoneId;
	}

	private String customStyle;
	public void setCustomStyle(String value) {
		this.customStyle = value;
	}
	public String getCustomStyle() {
		return customStyle;
	}

	private String vpId;
	public void setVpId(String value) {
		this.vpId = value;
	}
	public String getVpId() {
		return vpId;
	}

	private String keywords;
	public void setKeywords(String value) {
		this.keywords = value;
	}
	public String getKeywords() {
		return keywords;
	}

	private String galleryId;
	public void setGalleryId(String value) {
		this.galleryId = value;
	}
	public String getGalleryId() {
		return galleryId;
	}

	private long modifiedAt = 0;
	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}
	public long getModifiedAt() {
		return modifiedAt;
	}

	private boolean isCellReferenceEnabled = true;
	public void setIsCellReferenceEnabled(boolean value) {
		this.isCellReferenceEnabled = value;
	}
	public boolean getIsCellReferenceEnabled() {
		return isCellReferenceEnabled;
	}

	private boolean template = false;
	public void setTemplate(boolean value) {
		this.template = value;
	}
	public boolean getTemplate() {
		return template;
	}

	private String cellStyle;
	public void setCellStyle(String value) {
		this.cellStyle = value;
	}
	public String getCellStyle() {
		return cellStyle;
	}

	private short status = 0;
	public void setStatus(short value) {
		this.status = value;
	}
	public short getStatus() {
		return status;
	}

	private long createAt = 0;
	public void setCreateAt(long value) {
		this.createAt = value;
	}
	public long getCreateAt() {
		return createAt;
	}

	/**
	 * this_getList returns whatever this field currently holds, so a list swapped in through
	 * setORM_Columns is what the adapter hands out.
	 */
	private List ORM_columns = new ArrayList();
	private void setORM_Columns(List value) {
		this.ORM_columns = value;
	}
	private List getORM_Columns() {
		return ORM_columns;
	}
	public final PmColumnListCollection columns = new PmColumnListCollection(this, _ormAdapter, ORMCONSTANTS.ORM_COLUMNS, 1);

	private Set ORM_cells = new HashSet();
	private void setORM_Cells(Set value) {
		this.ORM_cells = value;
	}
	private Set getORM_Cells() {
		return ORM_cells;
	}
	/**
	 * Backed by a HashSet, so cells keep no order, and cells that are equal by equals collapse
	 * into one.
	 */
	public final PmCellSetCollection cells = new PmCellSetCollection(this, _ormAdapter, ORMCONSTANTS.ORM_CELLS, 1);

	private List ORM_rows = new ArrayList();
	private void setORM_Rows(List value) {
		this.ORM_rows = value;
	}
	private List getORM_Rows() {
		return ORM_rows;
	}
	public final PmRowListCollection rows = new PmRowListCollection(this, _ormAdapter, ORMCONSTANTS.ORM_ROWS, 1);

	private List ORM_labels = new ArrayList();
	private void setORM_Labels(List value) {
		this.ORM_labels = value;
	}
	private List getORM_Labels() {
		return ORM_labels;
	}
	/**
	 * Uses the four-argument PmLabelListCollection constructor, so 1 is taken as maxEntries and
	 * ORMList receives -1 and false.
	 */
	public final PmLabelListCollection labels = new PmLabelListCollection(this, _ormAdapter, ORMCONSTANTS.ORM_LABELS, 1);

	public static final String PROP_ID = "id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_PROJECT_ID = "projectId";
	public static final String PROP_TYPE = "type";
	public static final String PROP_MAP_ID = "mapId";
	public static final String PROP_NAME = "name";
	public static final String PROP_SHOW_ROW = "showRow";
	public static final String PROP_MILESTONE_ID = "milestoneId";
	public static final String PROP_CUSTOM_STYLE = "customStyle";
	public static final String PROP_VP_ID = "vpId";
	public static final String PROP_KEYWORDS = "keywords";
	public static final String PROP_GALLERY_ID = "galleryId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_IS_CELL_REFERENCE_ENABLED = "isCellReferenceEnabled";
	public static final String PROP_TEMPLATE = "template";
	public static final String PROP_CELL_STYLE = "cellStyle";
	public static final String PROP_STATUS = "status";
	public static final String PROP_CREATE_AT = "createAt";

	// collections names
	public static final String PROP_COLUMNS = "ORM_Columns";
	/**
	 * The collection property names follow the private ORM_ accessors, such as getORM_Cells,
	 * rather than the public wrapper field names.
	 */
	public static final String PROP_CELLS = "ORM_Cells";
	public static final String PROP_ROWS = "ORM_Rows";
	public static final String PROP_LABELS = "ORM_Labels";

	/**
	 * Prints only the id, so every map that has not been assigned an id shows the int default 0.
	 */
	public String toString() {
		return String.valueOf(getId());
	}

	public static class ORMCONSTANTS {
		//collections field IDs
		public static final int ORM_COLUMNS = -884022883;
		public static final int ORM_CELLS = 1276992785;
		public static final int ORM_ROWS = -2036559847;
		public static final int ORM_LABELS = 1185734207;
	}

}
