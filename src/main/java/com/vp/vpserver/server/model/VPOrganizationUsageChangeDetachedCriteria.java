/*
 * Detached query builder for VPOrganizationUsageChange that can be assembled without a session and
 * run later against one. Each public expression field targets one mapped property on the shared
 * DetachedCriteria, and both constructors add an orgId restriction to the default organization
 * before any caller restriction. A session is needed only at execution, when
 * createExecutableCriteria binds the accumulated restrictions to it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPOrganizationUsageChangeDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression adds its restrictions to the same underlying DetachedCriteria, as the
	 * orgId.eq call in the constructors does.
	 */
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final StringExpression trunkTwId;
	public final StringExpression branchTwId;
	public final LongExpression diskUsage;
	public final CharacterExpression usageType;
	
	public VPOrganizationUsageChangeDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPOrganizationUsageChange.class, com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Ensures every query built from a new instance is limited to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		trunkTwId = new StringExpression("trunkTwId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		diskUsage = new LongExpression("diskUsage", this.getDetachedCriteria());
		usageType = new CharacterExpression("usageType", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing detached criteria; the organization restriction is added on top of
	 * whatever that criteria already holds.
	 */
	public VPOrganizationUsageChangeDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPOrganizationUsageChangeCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		trunkTwId = new StringExpression("trunkTwId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		diskUsage = new LongExpression("diskUsage", this.getDetachedCriteria());
		usageType = new CharacterExpression("usageType", this.getDetachedCriteria());
	}
	
	public VPOrganizationUsageChange uniqueVPOrganizationUsageChange(PersistentSession aSession) {
		// Hibernate's uniqueResult gives null when nothing matches and fails when more than one
		// row does.
		return (VPOrganizationUsageChange) super.createExecutableCriteria(aSession).uniqueResult();
	}
	
	public VPOrganizationUsageChange[] listVPOrganizationUsageChange(PersistentSession aSession) {
		java.util.List list = super.createExecutableCriteria(aSession).list();
		// An empty result gives a zero-length array.
		return (VPOrganizationUsageChange[]) list.toArray(new VPOrganizationUsageChange[list.size()]);
	}
}
