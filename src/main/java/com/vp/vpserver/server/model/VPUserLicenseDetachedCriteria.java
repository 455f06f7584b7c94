/*
 * Describes a VPUserLicense query that is built without a session and run later against a session
 * passed in. Both constructors attach one expression per mapped property to the underlying
 * DetachedCriteria and set orgId to the default organization id. The organization limit is
 * therefore present whether the object is built fresh or wraps a criteria given by the caller.
 * Each run binds the stored conditions to the session it receives and returns one license or an
 * array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPUserLicenseDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	public VPUserLicenseDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPUserLicense.class, com.vp.vpserver.server.model.VPUserLicenseCriteria.class);
		// Expressions are bound to getDetachedCriteria() rather than to this. The conditions are
		// thus stored in the session-free criteria, which is turned into an executable one only
		// when a run method is called.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		aeEdition = new IntegerExpression("aeEdition", this.getDetachedCriteria());
		aeEmail = new StringExpression("aeEmail", this.getDetachedCriteria());
		aeExpiryDate = new LongExpression("aeExpiryDate", this.getDetachedCriteria());
		aeEvaluation = new BooleanExpression("aeEvaluation", this.getDetachedCriteria());
		aeEvaluationEndDate = new LongExpression("aeEvaluationEndDate", this.getDetachedCriteria());
		aeEvaluationEdition = new IntegerExpression("aeEvaluationEdition", this.getDetachedCriteria());
		aeSignature = new StringExpression("aeSignature", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria supplied by the caller. Conditions already on it stay in place, and
	 * the organization condition is added to them.
	 */
	public VPUserLicenseDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPUserLicenseCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Runs for both constructors, so even a wrapped criteria cannot leave out the organization
		// limit.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		aeEdition = new IntegerExpression("aeEdition", this.getDetachedCriteria());
		aeEmail = new StringExpression("aeEmail", this.getDetachedCriteria());
		aeExpiryDate = new LongExpression("aeExpiryDate", this.getDetachedCriteria());
		aeEvaluation = new BooleanExpression("aeEvaluation", this.getDetachedCriteria());
		aeEvaluationEndDate = new LongExpression("aeEvaluationEndDate", this.getDetachedCriteria());
		aeEvaluationEdition = new IntegerExpression("aeEvaluationEdition", this.getDetachedCriteria());
		aeSignature = new StringExpression("aeSignature", this.getDetachedCriteria());
	}
	
	public VPUserLicense uniqueVPUserLicense(PersistentSession session) {
		// Calls createExecutableCriteria anew on every run, so the same instance can be run
		// against different sessions.
		return (VPUserLicense) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPUserLicense[] listVPUserLicense(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// An empty result gives a zero-length array.
		return (VPUserLicense[]) list.toArray(new VPUserLicense[list.size()]);
	}
}
