/*
 * Builds a detached Hibernate criteria query over Session entities, to be bound to a
 * PersistentSession later at execution time. Its public expression fields each wrap one Session
 * property, and restrictions added through them accumulate on the underlying DetachedCriteria.
 * uniqueSession and listSession attach that criteria to a given session and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

public class SessionDetachedCriteria extends AbstractORMDetachedCriteria {
	
	/**
	 * Each expression is built on this object's DetachedCriteria, so conditions added through any
	 * of these fields combine in one query.
	 */
	public final IntegerExpression ID;
	public final StringExpression SessionId;
	public final IntegerExpression UserId;
	public final IntegerExpression UserType;
	public final LongExpression lastAccessAt;
	
	public SessionDetachedCriteria() {
		// Registers Session as the queried entity and SessionCriteria as the class used when the
		// criteria is made executable.
		super(com.vp.vpserver.server.model.Session.class, com.vp.vpserver.server.model.SessionCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		SessionId = new StringExpression("SessionId", this.getDetachedCriteria());
		UserId = new IntegerExpression("UserId", this.getDetachedCriteria());
		UserType = new IntegerExpression("UserType",this.getDetachedCriteria());
		lastAccessAt = new LongExpression("lastAccessAt", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, so restrictions already on it stay in force alongside
	 * any added through these fields.
	 */
	public SessionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.SessionCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		SessionId = new StringExpression("SessionId", this.getDetachedCriteria());
		UserId = new IntegerExpression("UserId", this.getDetachedCriteria());
		UserType = new IntegerExpression("UserType", this.getDetachedCriteria());
		lastAccessAt = new LongExpression("lastAccessAt", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate's uniqueResult returns null for no row and throws if more than one row matches.
	 */
	public Session uniqueSession(PersistentSession session) {
		return (Session) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public Session[] listSession(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (Session[]) list.toArray(new Session[list.size()]);
	}
	
}
