/*
 * Builds a Hibernate criteria for UxConfirmationStep that is not tied to a session, with one typed
 * expression per mapped property for callers to restrict. Both constructors restrict orgId to the
 * default organization as soon as the object is built, so every query run from it stays within
 * that organization. A caller adds conditions through the public fields, then binds the criteria
 * to a session through uniqueUxConfirmationStep or listUxConfirmationStep to execute it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Used to create a 'DetachedCriteria' for the UxConfirmationStep object.
 */
public class UxConfirmationStepDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;

	public final StringExpression step;
	public final StringExpression expectedResult;
	public final IntegerExpression stepId;
	public final IntegerExpression confirmationListIndex;

	public UxConfirmationStepDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxConfirmationStep.class, com.vp.vpserver.server.model.UxConfirmationStepCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added in the constructor, so it is in place before any caller
		// condition and cannot be skipped.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());

		step = new StringExpression("step", this.getDetachedCriteria());
		expectedResult = new StringExpression("expectedResult", this.getDetachedCriteria());
		stepId = new IntegerExpression("stepId", this.getDetachedCriteria());
		confirmationListIndex = new IntegerExpression("confirmationListIndex", this.getDetachedCriteria());
	}

	public UxConfirmationStepDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and still adds the orgId restriction on top of
		// whatever restrictions it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxConfirmationStepCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());

		step = new StringExpression("step", this.getDetachedCriteria());
		expectedResult = new StringExpression("expectedResult", this.getDetachedCriteria());
		stepId = new IntegerExpression("stepId", this.getDetachedCriteria());
		confirmationListIndex = new IntegerExpression("confirmationListIndex", this.getDetachedCriteria());
	}

	public UxConfirmationStep uniqueUxConfirmationStep(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (UxConfirmationStep) super.createExecutableCriteria(session).uniqueResult();
	}

	public UxConfirmationStep[] listUxConfirmationStep(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxConfirmationStep[]) list.toArray(new UxConfirmationStep[list.size()]);
	}
}
