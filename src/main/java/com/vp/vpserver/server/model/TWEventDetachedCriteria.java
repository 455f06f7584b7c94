/*
 * Builds a detached Hibernate criteria over TWEvent whose public expression fields let callers add
 * conditions on each mapped property before the criteria is bound to a session. Both constructors
 * attach the same expressions and immediately restrict orgId to the default organization id, so
 * every query run from an instance carries that restriction. uniqueTWEvent and listTWEvent bind
 * the stored criteria to a given session with createExecutableCriteria and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWEventDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final ShortExpression eventType;
	public final LongExpression eventTime;
	public final IntegerExpression targetId;
	public final IntegerExpression userInfoId;
	public final StringExpression remarks;
	
	public TWEventDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWEvent.class, com.vp.vpserver.server.model.TWEventCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Calling eq here ties each instance to the default organization before the caller adds
		// any condition.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		eventType = new ShortExpression("eventType", this.getDetachedCriteria());
		eventTime = new LongExpression("eventTime", this.getDetachedCriteria());
		targetId = new IntegerExpression("targetId", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		remarks = new StringExpression("remarks", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a criteria built elsewhere; the organization restriction is added on top of whatever
	 * that criteria already holds.
	 */
	public TWEventDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWEventCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		eventType = new ShortExpression("eventType", this.getDetachedCriteria());
		eventTime = new LongExpression("eventTime", this.getDetachedCriteria());
		targetId = new IntegerExpression("targetId", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		remarks = new StringExpression("remarks", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * does, so callers should narrow the criteria to at most one row first.
	 */
	public TWEvent uniqueTWEvent(PersistentSession session) {
		return (TWEvent) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds to the session, runs the query and copies the rows into a typed array, which is empty
	 * rather than null when nothing matches.
	 */
	public TWEvent[] listTWEvent(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TWEvent[]) list.toArray(new TWEvent[list.size()]);
	}
}
