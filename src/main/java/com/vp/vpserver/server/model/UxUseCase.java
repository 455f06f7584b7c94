/*
 * Holds one use case record for the persistence layer: plain fields with getters and setters, plus
 * two child collections, primaryActorModels over a set and contexts over a list. Each collection
 * object receives the shared _ormAdapter and an integer key. The adapter forwards getSet and
 * getList to this_getSet and this_getList, which map that same key back to the backing ORM_ field.
 * The PROP_ constants give property names as strings.
 */
package com.vp.vpserver.server.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class UxUseCase {
	/**
	 * Field initializers run before this body, so orgId's initial 1 is replaced here by the
	 * instance-wide default organization id.
	 */
	public UxUseCase() {
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	/**
	 * Maps a list key to its backing list: the key used for contexts returns ORM_contexts, and any
	 * other key returns null. The field is read at call time, so after setORM_Contexts the new
	 * list is returned.
	 */
	final List this_getList(int listId) {

		switch (listId) {
		case -243985553: {
			return ORM_contexts;
		}

		default: {
			return null;
		}
		}
	}

	/**
	 * Set counterpart of this_getList: the primaryActorModels key returns ORM_primaryActorModels,
	 * and anything else returns null.
	 */
	final java.util.Set this_getSet(int setId) {

		switch (setId) {
		case -1179260312: {
			return ORM_primaryActorModels;
		}

		default: {
			return null;
		}
		}
	}

	/**
	 * Instance fields initialize in textual order, so this adapter must stay declared above
	 * primaryActorModels and contexts; below them, their constructors would receive null.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public java.util.Set getSet(int setId) {
			return this_getSet(setId);
		}

		public List getList(int linkId) {
			return this_getList(linkId);
		}

	};
	private int Id;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	/**
	 * return the ORMID.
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

	private String name;

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	private String description;

	public void setDescription(String value) {
		this.description = value;
	}

	public String getDescription() {
		return description;
	}

	private String twProjectId;

	public void setTwProjectId(String value) {
		this.twProjectId = value;
	}

	public String getTwProjectId() {
		return twProjectId;
	}

	private String modelId;

	public void setModelId(String value) {
		this.modelId = value;
	}

	public String getModelId() {
		return modelId;
	}

	private int useCaseId;

	public void setUseCaseId(int value) {
		this.useCaseId = value;
	}

	public int getUseCaseId() {
		return useCaseId;
	}

	private char syncWithVPP = 'n';

	public void setSyncWithVPP(char value) {
		this.syncWithVPP = value;
	}

	public char getSyncWithVPP() {
		return syncWithVPP;
	}

	/**
	 * Boxed so it can be null until set; getAuthorUserInfoId may return null, and unboxing that
	 * into an int throws NullPointerException.
	 */
	private Integer authorUserInfoId;

	public void setAuthorUserInfoId(int value) {
		setAuthorUserInfoId(Integer.valueOf(value));
	}

	public void setAuthorUserInfoId(Integer value) {
		this.authorUserInfoId = value;
	}

	public Integer getAuthorUserInfoId() {
		return authorUserInfoId;
	}

	private long modifiedAt;

	public void setModifiedAt(long value) {
		this.modifiedAt = value;
	}

	public long getModifiedAt() {
		return modifiedAt;
	}

	private String primaryActors;

	public void setPrimaryActors(String value) {
		this.primaryActors = value;
	}

	public String getPrimaryActors() {
		return primaryActors;
	}

	private boolean designPropertyOutdated;

	public void setDesignPropertyOutdated(boolean value) {
		this.designPropertyOutdated = value;
	}

	public boolean getDesignPropertyOutdated() {
		return designPropertyOutdated;
	}

	private boolean deleted = false;

	public void setDeleted(boolean value) {
		this.deleted = value;
	}

	public boolean getDeleted() {
		return deleted;
	}

	private String twBranchId;

	public void setTwBranchId(String value) {
		this.twBranchId = value;
	}

	public String getTwBranchId() {
		return twBranchId;
	}
	
	private boolean isContext = false;
	
	public void setIsContext(boolean isContext) {
		this.isContext = isContext;
	}
	
	public boolean getIsContext() {
		return isContext;
	}

	private String contextName;
	
	public void setContextName(String contextName) {
		this.contextName = contextName;
	}
	
	public String getContextName() {
		return contextName;
	}
	
	private java.util.Set ORM_primaryActorModels = new HashSet();

	private void setORM_PrimaryActorModels(java.util.Set value) {
		this.ORM_primaryActorModels = value;
	}

	private java.util.Set getORM_PrimaryActorModels() {
		return ORM_primaryActorModels;
	}

	/**
	 * The key -1179260312 equals the case in this_getSet, so a getSet call through _ormAdapter
	 * with it yields ORM_primaryActorModels, which is already initialized above; the key and the
	 * case must change together.
	 */
	public final UxDependentModelSetCollection primaryActorModels = new UxDependentModelSetCollection(this, _ormAdapter,
			-1179260312, 1);

	private List ORM_contexts = new ArrayList();

	private void setORM_Contexts(List value) {
		this.ORM_contexts = value;
	}

	private List getORM_Contexts() {
		return ORM_contexts;
	}

	/**
	 * Keyed like primaryActorModels: -243985553 must match the case in this_getList to reach
	 * ORM_contexts.
	 */
	public final UxUseCaseContextListCollection contexts = new UxUseCaseContextListCollection(this, _ormAdapter,
			-243985553, 1);


	public static final String PROP_ID = "Id";

	public static final String PROP_ORG_ID = "orgId";

	public static final String PROP_NAME = "name";

	public static final String PROP_DESCRIPTION = "description";

	public static final String PROP_TW_PROJECT_ID = "twProjectId";

	public static final String PROP_MODEL_ID = "modelId";

	public static final String PROP_USE_CASE_ID = "useCaseId";

	public static final String PROP_SYNC_WITH_VPP = "syncWithVPP";

	public static final String PROP_AUTHOR_USER_INFO_ID = "authorUserInfoId";

	public static final String PROP_MODIFIED_AT = "modifiedAt";

	public static final String PROP_PRIMARY_ACTORS = "primaryActors";

	public static final String PROP_DESIGN_PROPERTY_OUTDATED = "designPropertyOutdated";

	public static final String PROP_DELETED = "deleted";

	public static final String PROP_TW_BRANCH_ID = "twBranchId";
	
	public static final String PROP_IS_CONTEXT = "isContext";
	
	public static final String PROP_CONTEXT_NAME = "contextName";

	/**
	 * The two collection constants name the private accessor pairs
	 * getORM_PrimaryActorModels/setORM_PrimaryActorModels and getORM_Contexts/setORM_Contexts, not
	 * the public collection fields.
	 */
	public static final String PROP_PRIMARY_ACTOR_MODELS = "ORM_PrimaryActorModels";

	public static final String PROP_CONTEXTS = "ORM_Contexts";

	/**
	 * Prints only the id, e.g. "42", or "0" if Id was never set.
	 */
	public String toString() {
		return String.valueOf(getId());
	}
	
}
