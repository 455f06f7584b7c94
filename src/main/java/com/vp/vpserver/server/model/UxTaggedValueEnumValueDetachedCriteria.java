/*
 * Builds a reusable, session-independent query over UxTaggedValueEnumValue, with one typed
 * expression field for each of four properties. Each constructor adds a condition that orgId
 * equals the default organization id, which matches the orgId filter in the DAO's HQL queries. The
 * two methods that take a session run the query in that session, as either a single result or an
 * array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTaggedValueEnumValueDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression value;
	public final IntegerExpression enumTypeListIndex;

	public UxTaggedValueEnumValueDetachedCriteria() {
		super(UxTaggedValueEnumValue.class, UxTaggedValueEnumValueCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization condition is added at construction, so it applies to every query built
		// from this object, whatever further conditions callers add.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		value = new StringExpression("value", this.getDetachedCriteria());
		enumTypeListIndex = new IntegerExpression("enumTypeListIndex", this.getDetachedCriteria());
	}

	public UxTaggedValueEnumValueDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing criteria, so the expressions and the organization condition attach to
		// that criteria.
		super(aDetachedCriteria, UxTaggedValueEnumValueCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		value = new StringExpression("value", this.getDetachedCriteria());
		enumTypeListIndex = new IntegerExpression("enumTypeListIndex", this.getDetachedCriteria());
	}

	public UxTaggedValueEnumValue uniqueUxTaggedValueEnumValue(PersistentSession session) {
		// A unique-result query returns null when nothing matches and fails if more than one row
		// matches.
		return (UxTaggedValueEnumValue) super.createExecutableCriteria(session).uniqueResult();
	}

	public UxTaggedValueEnumValue[] listUxTaggedValueEnumValue(PersistentSession session) {
		// When no rows match, the list is empty and the caller gets a zero-length array, not null.
		List list = super.createExecutableCriteria(session).list();
		return (UxTaggedValueEnumValue[]) list
				.toArray(new UxTaggedValueEnumValue[list.size()]);
	}
}
