/*
 * Holds an id, an organization id and a PmStakeholder reference. An ORM adapter lets collection
 * code set that reference from outside through this_setOwner.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

public class PmCellStakeholder {

	public PmCellStakeholder() {
		// The field default of 1 is replaced by the configured default organization, because field
		// initializers run before the constructor body.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}

	// Key identifying the stakeholder side of the association
	final void this_setOwner(Object owner, int key) {
		// Any other key is ignored and the stakeholder stays as it was; with a matching key the
		// owner is cast, so an owner of another type throws ClassCastException.
		if (key == 152077422) {
			this.stakeholder = (com.vp.vpserver.server.model.PmStakeholder) owner;
		}
	}

	org.orm.util.ORMAdapter _ormAdapter = new org.orm.util.AbstractORMAdapter() {
		// The anonymous adapter forwards setOwner to this_setOwner, so holders of _ormAdapter can
		// set the stakeholder without a public setter call.
		public void setOwner(Object owner, int key) {
			PmCellStakeholder.this.this_setOwner(owner, key);
		}
	};

	public static final String PROP_ID = "id";

	public static final String PROP_STAKEHOLDER = "stakeholder";

	public static final String PROP_ORG_ID = "orgId";

	private int id;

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

	private com.vp.vpserver.server.model.PmStakeholder stakeholder;

	public void setStakeholder(
			com.vp.vpserver.server.model.PmStakeholder value) {
		this.stakeholder = value;
	}

	public com.vp.vpserver.server.model.PmStakeholder getStakeholder() {
		return stakeholder;
	}

	@Override
	public String toString() {
		// Shows only the id, for example 0 for an object whose id has not been set.
		return String.valueOf(getId());
	}
}
