/*
 * Session-independent criteria over TWReferencedProject. Restrictions are recorded on a
 * DetachedCriteria and run only when uniqueTWReferencedProject or listTWReferencedProject binds
 * them to a session. Both constructors add the orgId restriction for the default organization
 * before callers add their own, so it is always part of the executed query. The second constructor
 * wraps an existing criteria, such as a sub-criteria from another entity.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWReferencedProjectDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression projectId;
	public final StringExpression twId;
	
	public TWReferencedProjectDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWReferencedProject.class, com.vp.vpserver.server.model.TWReferencedProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding this restriction during construction means a caller's further conditions are
		// combined with it rather than replacing it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		twId = new StringExpression("twId", this.getDetachedCriteria());
	}
	
	public TWReferencedProjectDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWReferencedProjectCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		twId = new StringExpression("twId", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate returns null on no match and throws when more than one row matches.
	 */
	public TWReferencedProject uniqueTWReferencedProject(PersistentSession session) {
		return (TWReferencedProject) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * An empty result gives a zero-length array.
	 */
	public TWReferencedProject[] listTWReferencedProject(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWReferencedProject[]) list.toArray(new TWReferencedProject[list.size()]);
	}
}
