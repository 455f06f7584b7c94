/*
 * Holds one term's mapped fields, scoped to an organization, plus the set of aliases that belong
 * to it. The mapping reads and writes the raw ORM_aliases set through the PROP_ALIASES property.
 * Callers use the aliases collection instead, which reaches that raw set through
 * TWTermOrmAdapter.getSet, which in turn calls this_getSet with the collection's ORM key.
 */
package com.vp.vpserver.server.model;

import java.util.HashSet;
import java.util.Set;

import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWTerm {
	public TWTerm() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());	// by default, create belonging to the main org
	}

	// ORM key of the aliases set
	final Set this_getSet(int key) {
		// This key must equal the ormKey passed to the aliases collection below; any other key
		// yields null.
		if (key == -1346977714) {
			return ORM_aliases;
		}

		return null;
	}

	ORMAdapter _ormAdapter = new TWTermOrmAdapter(this);

	private int Id;
	private TWProject project;
	private String name;
	/**
	 * The constructor replaces this with the default organization id.
	 */
	private int orgId = 1;
	private String modelId;
	private long modifiedAt;
	private String description;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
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

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModifiedAt(long modifiedAt) {
		this.modifiedAt = modifiedAt;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setProject(TWProject project) {
		this.project = project;
	}

	public TWProject getProject() {
		return project;
	}

	/**
	 * 
	 * ALIASES
	 */
	private Set ORM_aliases = new HashSet();

	private void setORM_Aliases(Set value) {
		this.ORM_aliases = value;
	}

	private Set getORM_Aliases() {
		return ORM_aliases;
	}	

	/**
	 * Field initializers run top to bottom, so _ormAdapter and ORM_aliases are already set when
	 * this collection is built; declaring this field above them would hand the collection nulls.
	 * The second key must equal the one TWTermAlias.this_setOwner checks.
	 */
	public final TWTermAliasSetCollection aliases = new TWTermAliasSetCollection(this, _ormAdapter, -1346977714, -1708386326, 1);

	
	public static final String PROP_ID = "Id";
	public static final String PROP_PROJECT = "project";
	public static final String PROP_NAME = "name";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_MODEL_ID = "modelId";
	public static final String PROP_MODIFIED_AT = "modifiedAt";
	public static final String PROP_DESCRIPTION = "description";
	public static final String PROP_ALIASES = "ORM_Aliases";

	@Override
	public String toString() {
		return String.valueOf(getId());
	}

}
