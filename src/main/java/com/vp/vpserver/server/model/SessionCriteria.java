/*
 * A criteria query over Session records with one expression per mapped property. Unlike the
 * team-member criteria, it adds no organization restriction, so results cover every stored
 * session.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

public class SessionCriteria extends AbstractORMCriteria {
	public final IntegerExpression ID;
	public final StringExpression SessionId;
	public final IntegerExpression UserId;
	public final IntegerExpression UserType;
	public final LongExpression lastAccessAt;
	
	public SessionCriteria(Criteria criteria) {
		super(criteria);
		ID = new IntegerExpression("ID", this);
		SessionId = new StringExpression("SessionId", this);
		UserId = new IntegerExpression("UserId", this);
		UserType = new IntegerExpression("UserType", this);
		lastAccessAt = new LongExpression("lastAccessAt", this);
	}
	
	public SessionCriteria(PersistentSession session) {
		this(session.createCriteria(Session.class));
	}
	
	public SessionCriteria() throws PersistentException {
		// Uses the current session of the shared persistent manager; a failure to get it
		// propagates as PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public Session uniqueSession() {
		// Returns null when no session matches; Hibernate throws if more than one matches, for
		// example two rows sharing a SessionId.
		return (Session) super.uniqueResult();
	}
	
	public Session[] listSession() {
		java.util.List list = super.list();
		return (Session[]) list.toArray(new Session[list.size()]);
	}
}
