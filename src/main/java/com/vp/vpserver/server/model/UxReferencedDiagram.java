/*
 * Persistent record with an integer Id, an organization id, project, branch, diagram, model and
 * composite identifiers, a state, a name, an outdated flag and an optional list index. The
 * constructor sets orgId to the default organization, and the PROP_ constants give the property
 * names for queries.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class UxReferencedDiagram {

	/**
	 * The field initializer first sets orgId to 1, then this call replaces it with the configured
	 * default, so a new object carries the configured organization rather than 1.
	 */
	public UxReferencedDiagram() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	private int Id;
	
	/**
	 * The setter is private, so only code with access to this class's private members can assign
	 * Id; a new object reports 0 until then.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	/**
	 * Alias of getId.
	 */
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
	
	private String twProjectId;
	
	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}
	
	public String getTwProjectId() {
		return twProjectId;
	}
	
	private String diagramVpId;
	
	public void setDiagramVpId(String value) {
		this.diagramVpId = value;
	}
	
	public String getDiagramVpId() {
		return diagramVpId;
	}
	
	/**
	 * New records start as outdated until setOutdated(false) is called.
	 */
	private boolean outdated = true;
	
	public void setOutdated(boolean value) {
		this.outdated = value;
	}
	
	public boolean getOutdated() {
		return outdated;
	}
	
	private String modelVpId;
	
	public void setModelVpId(String value) {
		this.modelVpId = value;
	}
	
	public String getModelVpId() {
		return modelVpId;
	}
	
	private String compositeVpId;
	
	public void setCompositeVpId(String value) {
		this.compositeVpId = value;
	}
	
	public String getCompositeVpId() {
		return compositeVpId;
	}
	
	private String compositePropertyName;
	
	public void setCompositePropertyName(String value) {
		this.compositePropertyName = value;
	}
	
	public String getCompositePropertyName() {
		return compositePropertyName;
	}
	
	private String stateId;
	
	public void setStateId(String value) {
		this.stateId = value;
	}
	
	public String getStateId() {
		return stateId;
	}
	
	private String twBranchId;
	
	public void setTwBranchId(String value) {
		this.twBranchId = value;
	}
	
	public String getTwBranchId() {
		return twBranchId;
	}
	
	private String name;
	
	public void setName(String value) {
		this.name = value;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Boxed so it can be null; a new object has no list index until one is set.
	 */
	private Integer ueXcelerDiagramListIndex;
	
	/**
	 * Boxes the primitive and stores it through the Integer setter, so both setters write the same
	 * field.
	 */
	public void setUeXcelerDiagramListIndex(int value) {
		setUeXcelerDiagramListIndex(Integer.valueOf(value));
	}
	
	public void setUeXcelerDiagramListIndex(Integer value) {
		this.ueXcelerDiagramListIndex = value;
	}
	
	public Integer getUeXcelerDiagramListIndex() {
		return ueXcelerDiagramListIndex;
	}
	
	/**
	 * Property names as strings; they match the names used by UxReferencedDiagramCriteria, so
	 * renaming a field means updating both.
	 */
	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_TW_PROJECT_ID = "twProjectId";
	public static final String PROP_DIAGRAM_VP_ID = "diagramVpId";
	public static final String PROP_OUTDATED = "outdated";
	public static final String PROP_MODEL_VP_ID = "modelVpId";
	public static final String PROP_COMPOSITE_VP_ID = "compositeVpId";
	public static final String PROP_COMPOSITE_PROPERTY_NAME = "compositePropertyName";
	public static final String PROP_STATE_ID = "stateId";
	public static final String PROP_TW_BRANCH_ID = "twBranchId";
	public static final String PROP_NAME = "name";
	public static final String PROP_UE_XCELER_DIAGRAM_LIST_INDEX = "ueXcelerDiagramListIndex";
	
	
	/**
	 * Prints only the Id, so an object with Id 42 shows as "42" and one never assigned an Id shows
	 * as "0".
	 */
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
}
