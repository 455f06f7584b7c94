/*
 * Detached query object for UxFollower that can be built without a session and later run against
 * one. Both constructors bind expressions for Id, orgId and userInfoId to the detached criteria
 * and restrict orgId to the default organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxFollowerDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	
	public UxFollowerDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxFollower.class, com.vp.vpserver.server.model.UxFollowerCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Every instance starts with this restriction, so conditions added through Id or
		// userInfoId are applied on top of it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	public UxFollowerDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and adds the same orgId restriction to it.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxFollowerCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	/**
	 * Attaches the criteria to the given session and runs it; returns null when nothing matches,
	 * and Hibernate throws when more than one row does.
	 */
	public UxFollower uniqueUxFollower(PersistentSession session) {
		return (UxFollower) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxFollower[] listUxFollower(PersistentSession session) {
		@SuppressWarnings({"rawtypes", "unchecked"})
		List<UxFollower> list = super.createExecutableCriteria(session).list();
		return list.toArray(new UxFollower[list.size()]);
	}
}
