/*
 * Builds a session-independent Hibernate criteria over TmFollower, with typed expressions for its
 * Id, userInfoId and orgId properties. Each constructor restricts orgId to the default
 * organization before the caller adds any further conditions. The criteria is later bound to a
 * session to fetch either a single follower or an array of them.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmFollowerDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userInfoId;
	public final IntegerExpression orgId;
	
	public TmFollowerDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmFollower.class, com.vp.vpserver.server.model.TmFollowerCriteria.class);
		Id= new IntegerExpression("Id", this.getDetachedCriteria());
		userInfoId= new IntegerExpression("userInfoId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		
		//default organization
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and adds the orgId restriction on top of whatever that
	 * criteria already holds, so a criteria that already filters on orgId ends up with two
	 * conditions on it.
	 */
	public TmFollowerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmFollowerCriteria.class);
		Id= new IntegerExpression("Id", this.getDetachedCriteria());
		userInfoId= new IntegerExpression("userInfoId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		
		//default organization
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Binds to the given session on each call; Hibernate's uniqueResult gives null when nothing
	 * matches and throws when more than one follower matches.
	 */
	public com.vp.vpserver.server.model.TmFollower uniqueTmFollower(PersistentSession session) {
		return (com.vp.vpserver.server.model.TmFollower) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public com.vp.vpserver.server.model.TmFollower[] listTmFollower(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.TmFollower[]) list.toArray(new com.vp.vpserver.server.model.TmFollower[list.size()]);
	}
}
