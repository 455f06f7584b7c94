/*
 * Holds one persisted row describing how a single model element changed in a project revision: its
 * kind, element id and type, current and old parent model ids and a one-character diff type. The
 * row is tied to the revision it belongs to and to an optional previous revision. The constructor
 * stamps the instance's default organization id, which is the value the DAO and criteria classes
 * filter on. The ORM fills the two revision references through _ormAdapter, which forwards to
 * this_setOwner, while setRevision updates the revisions' details collections.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class TWProjectRevisionDetail {

    public TWProjectRevisionDetail() {
        setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// Called back by the ORM adapter with the link id of the owning association
	final void this_setOwner(Object owner, int property) {
		// Only these two link ids change state; any other id leaves both revision references
		// untouched.
		if (property == 908343992)
			revision = (TWProjectRevision) owner;
		
		else if (property == -1842264625)
			previousRevision = (TWProjectRevision) owner;
		
	}

	/**
	 * Anonymous adapter handed to the ORM; its setOwner callback is routed to this_setOwner so the
	 * private revision fields can be assigned from outside this class.
	 */
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int linkId) {
			this_setOwner(owner, linkId);
		}
	};

	private int Id;

	private TWProjectRevision previousRevision;

	private TWProjectRevision revision;

	private char elementKind;

	private String elementID;

	private String elementType;

	private String parentModelId;

	private String oldParentModelId;

	/**
	 * Holds 'u' until setDiffType is called.
	 */
	private char diffType = 'u';

	/**
	 * The initial 1 is replaced by the default organization id in the constructor.
	 */
	private int orgId = 1;

	private void setId(int value) {
		this.Id = value;
	}

	public int getId() {
		return Id;
	}

	public int getORMID() {
		return getId();
	}

	public void setElementKind(char value) {
		this.elementKind = value;
	}

	public char getElementKind() {
		return elementKind;
	}

	public void setElementID(String value) {
		this.elementID = value;
	}

	public String getElementID() {
		return elementID;
	}

	public void setElementType(String value) {
		this.elementType = value;
	}

	public String getElementType() {
		return elementType;
	}

	public void setParentModelId(String value) {
		this.parentModelId = value;
	}

	public String getParentModelId() {
		return parentModelId;
	}

	public void setOldParentModelId(String value) {
		this.oldParentModelId = value;
	}

	public String getOldParentModelId() {
		return oldParentModelId;
	}

	public void setDiffType(char value) {
		this.diffType = value;
	}

	public char getDiffType() {
		return diffType;
	}

	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}

	/**
	 * Removes this detail from the current revision's details and adds it to the new one's; the
	 * revision field is assigned through setORM_Revision or the ORM owner callback.
	 */
	public void setRevision(TWProjectRevision value) {
		if (this.revision != null) {
			this.revision.details.remove(this);
		}
		if (value != null) {
			value.details.add(this);
		}
	}

	public TWProjectRevision getRevision() {
		return revision;
	}

	public void setORM_Revision(TWProjectRevision value) {
		this.revision = value;
	}

	private TWProjectRevision getORM_Revision() {
		return revision;
	}

	public void setPreviousRevision(TWProjectRevision value) {
		this.previousRevision = value;
	}

	public TWProjectRevision getPreviousRevision() {
		return previousRevision;
	}

	@Override
	public String toString() {
		// An unsaved detail prints "0", since Id starts at the int default.
		return String.valueOf(getId());
	}

	/**
	 * Property names matching the field names, for use when building criteria and queries.
	 */
	public static final String PROP_ID = "Id";

	public static final String PROP_PREVIOUS_REVISION = "previousRevision";

	public static final String PROP_REVISION = "revision";

	public static final String PROP_ELEMENT_KIND = "elementKind";

	public static final String PROP_ELEMENT_ID = "elementID";

	public static final String PROP_ELEMENT_TYPE = "elementType";

	public static final String PROP_PARENT_MODEL_ID = "parentModelId";

	public static final String PROP_OLD_PARENT_MODEL_ID = "oldParentModelId";
	
	public static final String PROP_DIFF_TYPE = "diffType";

	public static final String PROP_ORG_ID = "orgId";
}
