/*
 * Queries TwProjectAccess rows through a Hibernate Criteria that is always restricted to the
 * default organization. The constructors chain from no argument, to the session from
 * VPServerDesignPersistentManager, to a Criteria on TwProjectAccess, and end in the Criteria
 * constructor, which builds the property expressions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TwProjectAccessCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression path;
	public final StringExpression projectTwId;
	public final IntegerExpression orgId;
	public final LongExpression lastAccess;
	
	public TwProjectAccessCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		path = new StringExpression("path", this);
		projectTwId = new StringExpression("projectTwId", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any filter from the caller, so every result of this criteria has the
		// default orgId.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastAccess = new LongExpression("lastAccess", this);
	}
	
	public TwProjectAccessCriteria(PersistentSession session) {
		this(session.createCriteria(TwProjectAccess.class));
	}
	
	public TwProjectAccessCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TwProjectAccess uniqueTwProjectAccess() {
		return (com.vp.vpserver.server.model.TwProjectAccess) super.uniqueResult();
	}
	
	/**
	 * Gives an empty array when nothing matches; uniqueTwProjectAccess instead returns null then
	 * and throws on several matches.
	 */
	public TwProjectAccess[] listTwProjectAccess() {
		List list = super.list();
		return (com.vp.vpserver.server.model.TwProjectAccess[]) list.toArray(new com.vp.vpserver.server.model.TwProjectAccess[list.size()]);
	}
}
