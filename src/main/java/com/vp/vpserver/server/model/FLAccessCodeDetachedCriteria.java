/*
 * Criteria for FLAccessCode that can be built without a session and run against one later. Each
 * constructor adds an orgId test for the default organization. The public expression fields add
 * further restrictions on their properties, and listFLAccessCode or uniqueFLAccessCode runs the
 * combined criteria in the session passed to them.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class FLAccessCodeDetachedCriteria extends
		AbstractORMDetachedCriteria {

	/**
	 * Every expression is bound to the same underlying DetachedCriteria, so restrictions set
	 * through any of them combine into one query.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id",
			this.getDetachedCriteria());

	public final StringExpression AccessCode = new StringExpression(
			"AccessCode", this.getDetachedCriteria());

	public final StringExpression SerialNo = new StringExpression("SerialNo",
			this.getDetachedCriteria());

	public final IntegerExpression orgId = new IntegerExpression(
			"orgId", this.getDetachedCriteria());

	public FLAccessCodeDetachedCriteria() {
		super(com.vp.vpserver.server.model.FLAccessCode.class,
				com.vp.vpserver.server.model.FLAccessCodeCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Wrapping an existing DetachedCriteria still adds the organization restriction to it.
	 */
	public FLAccessCodeDetachedCriteria(
			DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria,
				com.vp.vpserver.server.model.FLAccessCodeCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Binds the criteria to the given session for this one run and casts its single result.
	 */
	public FLAccessCode uniqueFLAccessCode(PersistentSession session) {
		return (FLAccessCode) super.createExecutableCriteria(session)
				.uniqueResult();
	}

	public FLAccessCode[] listFLAccessCode(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (FLAccessCode[]) list.toArray(new FLAccessCode[list.size()]);
	}
}
