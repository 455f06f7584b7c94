/*
 * Session-bound criteria for UxTaggedValueEnumValue. Its constructors build a Hibernate Criteria
 * and add a restriction to the default organization before exposing the per-property expressions
 * for callers to refine.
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

public class UxTaggedValueEnumValueCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression value;
	public final IntegerExpression enumTypeListIndex;
	
	public UxTaggedValueEnumValueCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// This restriction is added in the constructor that every other constructor chains into,
		// so no instance queries without it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		value = new StringExpression("value", this);
		enumTypeListIndex = new IntegerExpression("enumTypeListIndex", this);
	}
	
	public UxTaggedValueEnumValueCriteria(PersistentSession session) {
		// The no-argument constructor gets the manager's current session and passes it here. That
		// session creates the Criteria for the entity class.
		this(session.createCriteria(UxTaggedValueEnumValue.class));
	}
	
	public UxTaggedValueEnumValueCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxTaggedValueEnumValue uniqueUxTaggedValueEnumValue() {
		// Hibernate's uniqueResult returns null when no row matches and throws when more than one
		// matches.
		return (UxTaggedValueEnumValue) super.uniqueResult();
	}
	
	public UxTaggedValueEnumValue[] listUxTaggedValueEnumValue() {
		List list = super.list();
		return (UxTaggedValueEnumValue[]) list.toArray(new UxTaggedValueEnumValue[list.size()]);
	}
}
