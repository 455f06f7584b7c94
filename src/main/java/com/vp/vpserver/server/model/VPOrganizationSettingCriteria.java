/*
 * Criteria for VPOrganizationSetting rows that is always scoped to one organization. The criteria
 * constructor restricts orgId to InstanceConfig.getDefaultOrganizationId() before anything else
 * can be added. The session constructor and the no-argument constructor both chain down to it, so
 * every query built here carries that restriction.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPOrganizationSettingCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression value;
	
	public VPOrganizationSettingCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Runs once per instance, right after orgId is created. Any orgId restriction the caller
		// adds is combined with this one rather than replacing it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		value = new StringExpression("value", this);
	}
	
	public VPOrganizationSettingCriteria(PersistentSession session) {
		this(session.createCriteria(VPOrganizationSetting.class));
	}
	
	public VPOrganizationSettingCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPOrganizationSetting uniqueVPOrganizationSetting() {
		return (VPOrganizationSetting) super.uniqueResult();
	}
	
	public VPOrganizationSetting[] listVPOrganizationSetting() {
		List list = super.list();
		return (VPOrganizationSetting[]) list.toArray(new VPOrganizationSetting[list.size()]);
	}
}
