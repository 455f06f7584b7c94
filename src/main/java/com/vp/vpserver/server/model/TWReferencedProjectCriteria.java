/*
 * Session-bound Hibernate criteria over TWReferencedProject whose expressions add restrictions to
 * the wrapped criteria. The orgId restriction is added during construction, so results always come
 * from the default organization. Run it with uniqueTWReferencedProject or listTWReferencedProject.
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

public class TWReferencedProjectCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression projectId;
	public final StringExpression twId;
	
	public TWReferencedProjectCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new StringExpression("projectId", this);
		twId = new StringExpression("twId", this);
	}
	
	public TWReferencedProjectCriteria(PersistentSession session) {
		this(session.createCriteria(TWReferencedProject.class));
	}
	
	/**
	 * Takes the current session from the design persistent manager and propagates
	 * PersistentException if that fails.
	 */
	public TWReferencedProjectCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Hibernate returns null on no match and throws when more than one row matches.
	 */
	public TWReferencedProject uniqueTWReferencedProject() {
		return (TWReferencedProject) super.uniqueResult();
	}
	
	public TWReferencedProject[] listTWReferencedProject() {
		List list = super.list();
		return (TWReferencedProject[]) list.toArray(new TWReferencedProject[list.size()]);
	}
}
