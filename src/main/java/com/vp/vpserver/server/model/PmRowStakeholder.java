/*
 * Holds one PmRowStakeholder record: its id, its organization id and the PmStakeholder it refers
 * to. An embedded ORMAdapter lets ORM collections set the stakeholder reference through
 * this_setOwner.
 */
package com.vp.vpserver.server.model;

import org.orm.util.AbstractORMAdapter;
import org.orm.util.ORMAdapter;

import app.org.InstanceConfig;

public class PmRowStakeholder {
	/**
	 * Field initializers run before this body, so orgId briefly holds 1 and then takes the default
	 * organization id.
	 */
	public PmRowStakeholder() {
		this.setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * The setter is private, so code outside this class cannot change the id.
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
	
	public void setStakeholder(PmStakeholder value) {
		this.stakeholder = value;
	}
	
	public PmStakeholder getStakeholder() {
		return stakeholder;
	}
	
	@Override
	public String toString() {
		return String.valueOf(getId());
	}
	
	ORMAdapter _ormAdapter = new AbstractORMAdapter() {
		public void setOwner(Object owner, int key) {
			this_setOwner(owner, key);
		}
	};
	
	final void this_setOwner(Object owner, int key) {
		// ORM key of the stakeholder association
		if(key == 2100880720) {
			this.stakeholder = (PmStakeholder) owner;
		}
		
	}
	
	private int id;
	
	private PmStakeholder stakeholder;
	
	private int orgId = 1;
	
	public static final String PROP_ID = "id";
	public static final String PROP_STAKEHOLDER = "stakeholder";
	public static final String PROP_ORG_ID = "orgId";
	
}
