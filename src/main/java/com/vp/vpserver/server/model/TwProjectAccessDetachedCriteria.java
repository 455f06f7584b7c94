/*
 * Builds detached Hibernate criteria for TwProjectAccess. Both constructors restrict orgId to the
 * default organization before callers add their own restrictions, and a session is bound only when
 * a result is requested.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TwProjectAccessDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is tied to the entity property named in its constructor call, and callers
	 * add restrictions through these fields.
	 */
	public final IntegerExpression Id;
	public final StringExpression path;
	public final StringExpression projectTwId;
	public final IntegerExpression orgId;
	public final LongExpression lastAccess;
	
	public TwProjectAccessDetachedCriteria() {
		super(TwProjectAccess.class, TwProjectAccessCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added at construction, so every query from this object carries the organization
		// restriction alongside the caller's own.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastAccess = new LongExpression("lastAccess", this.getDetachedCriteria());
	}
	
	public TwProjectAccessDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a caller-supplied DetachedCriteria and adds the same organization restriction to
		// it.
		super(aDetachedCriteria, TwProjectAccessCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastAccess = new LongExpression("lastAccess", this.getDetachedCriteria());
	}
	
	public TwProjectAccess uniqueTwProjectAccess(PersistentSession session) {
		// uniqueResult gives null when nothing matches and throws when more than one row matches.
		return (TwProjectAccess) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TwProjectAccess[] listTwProjectAccess(PersistentSession session) {
		// An empty result yields an empty array.
		List list = super.createExecutableCriteria(session).list();
		return (TwProjectAccess[]) list.toArray(new TwProjectAccess[list.size()]);
	}
}
