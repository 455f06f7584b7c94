/*
 * Typed query builder for UxUseCaseContext over a Hibernate Criteria: each public field is an
 * expression bound to one property name. The constructor adds orgId equal to the default
 * organization id before any caller condition, so results are limited to that organization. The
 * session and no-arg constructors chain down to the Criteria constructor, the no-arg one taking
 * its session from VPServerDesignPersistentManager.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseContextCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression useCaseModelId;
	public final StringExpression useCaseName;
	
	public UxUseCaseContextCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		useCaseModelId = new StringExpression("useCaseModelId", this);
		useCaseName = new StringExpression("useCaseName", this);
	}
	
	public UxUseCaseContextCriteria(PersistentSession session) {
		this(session.createCriteria(UxUseCaseContext.class));
	}
	
	public UxUseCaseContextCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUseCaseContext uniqueUxUseCaseContext() {
		return (UxUseCaseContext) super.uniqueResult();
	}
	
	/**
	 * No match gives an empty array, not null.
	 */
	public UxUseCaseContext[] listUxUseCaseContext() {
		java.util.List list = super.list();
		return (UxUseCaseContext[]) list.toArray(new UxUseCaseContext[list.size()]);
	}
}
