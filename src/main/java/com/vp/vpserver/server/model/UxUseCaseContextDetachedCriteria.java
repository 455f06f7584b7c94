/*
 * Session-free counterpart of UxUseCaseContextCriteria: it holds the same four property
 * expressions on a Hibernate DetachedCriteria and adds the same orgId restriction to the default
 * organization id. It binds to a session only when uniqueUxUseCaseContext or listUxUseCaseContext
 * calls createExecutableCriteria.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseContextDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression useCaseModelId;
	public final StringExpression useCaseName;
	
	public UxUseCaseContextDetachedCriteria() {
		super(UxUseCaseContext.class, UxUseCaseContextCriteria.class);
		Id = new IntegerExpression("Id", getDetachedCriteria());
		orgId = new IntegerExpression("orgId", getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		useCaseModelId = new StringExpression("useCaseModelId", getDetachedCriteria());
		useCaseName = new StringExpression("useCaseName", getDetachedCriteria());
	}
	
	/**
	 * Wraps a caller-built DetachedCriteria and adds the orgId restriction on top of whatever it
	 * already holds, so results stay confined to the default organization.
	 */
	public UxUseCaseContextDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, UxUseCaseContextCriteria.class);
		Id = new IntegerExpression("Id", getDetachedCriteria());
		orgId = new IntegerExpression("orgId", getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		useCaseModelId = new StringExpression("useCaseModelId", getDetachedCriteria());
		useCaseName = new StringExpression("useCaseName", getDetachedCriteria());
	}
	
	public UxUseCaseContext uniqueUxUseCaseContext(PersistentSession session) {
		return (UxUseCaseContext) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Converts the result to a typed array; no match gives an empty array.
	 */
	public UxUseCaseContext[] listUxUseCaseContext(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUseCaseContext[]) list.toArray(new UxUseCaseContext[list.size()]);
	}
}
