/*
 * Builds typed query conditions on VPUserLicense rows for a session and returns the matches as one
 * object or as an array. Every constructor path ends in the Criteria constructor. That constructor
 * binds one expression object per mapped property and sets orgId to the default organization id
 * before returning, so each instance starts scoped to that organization.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPUserLicenseCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	public final IntegerExpression aeEdition;
	public final StringExpression aeEmail;
	public final LongExpression aeExpiryDate;
	public final BooleanExpression aeEvaluation;
	public final LongExpression aeEvaluationEndDate;
	public final IntegerExpression aeEvaluationEdition;
	public final StringExpression aeSignature;
	
	public VPUserLicenseCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// This runs during construction, before any caller sees the object, so conditions that
		// callers add through the public fields are added on top of this organization limit.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this);
		aeEdition = new IntegerExpression("aeEdition", this);
		aeEmail = new StringExpression("aeEmail", this);
		aeExpiryDate = new LongExpression("aeExpiryDate", this);
		aeEvaluation = new BooleanExpression("aeEvaluation", this);
		aeEvaluationEndDate = new LongExpression("aeEvaluationEndDate", this);
		aeEvaluationEdition = new IntegerExpression("aeEvaluationEdition", this);
		aeSignature = new StringExpression("aeSignature", this);
	}
	
	public VPUserLicenseCriteria(PersistentSession session) {
		this(session.createCriteria(VPUserLicense.class));
	}
	
	public VPUserLicenseCriteria() throws PersistentException {
		// Uses the manager's current session; fetching it can fail, which is why this constructor
		// throws PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPUserLicense uniqueVPUserLicense() {
		return (VPUserLicense) super.uniqueResult();
	}
	
	public VPUserLicense[] listVPUserLicense() {
		java.util.List list = super.list();
		// The array is sized to the list, so an empty result gives a zero-length array.
		return (VPUserLicense[]) list.toArray(new VPUserLicense[list.size()]);
	}
}
