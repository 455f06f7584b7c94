/*
 * Executable Hibernate criteria over VPOrganizationUsageChange that adds a restriction on
 * construction: orgId must equal the default organisation id. The no-argument constructor takes
 * the current session from VPServerDesignPersistentManager, and the session constructor creates a
 * Criteria for the entity. Both end in the Criteria constructor, which builds the expression
 * fields callers use to add restrictions before calling uniqueVPOrganizationUsageChange or
 * listVPOrganizationUsageChange.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPOrganizationUsageChangeCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final StringExpression trunkTwId;
	public final StringExpression branchTwId;
	public final LongExpression diskUsage;
	public final CharacterExpression usageType;
	
	public VPOrganizationUsageChangeCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// Every constructor chain passes through here, so each instance starts restricted to the
		// default organisation.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		trunkTwId = new StringExpression("trunkTwId", this);
		branchTwId = new StringExpression("branchTwId", this);
		diskUsage = new LongExpression("diskUsage", this);
		usageType = new CharacterExpression("usageType", this);
	}
	
	public VPOrganizationUsageChangeCriteria(PersistentSession session) {
		this(session.createCriteria(VPOrganizationUsageChange.class));
	}
	
	/**
	 * Declares PersistentException because getting the current session from the manager can throw
	 * it.
	 */
	public VPOrganizationUsageChangeCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Returns null when nothing matches and throws when more than one row matches.
	 */
	public VPOrganizationUsageChange uniqueVPOrganizationUsageChange() {
		return (VPOrganizationUsageChange) super.uniqueResult();
	}
	
	/**
	 * Copies the result into an exactly sized array; no match gives an empty array, not null.
	 */
	public VPOrganizationUsageChange[] listVPOrganizationUsageChange() {
		java.util.List list = super.list();
		return (VPOrganizationUsageChange[]) list.toArray(new VPOrganizationUsageChange[list.size()]);
	}
}
