/*
 * Builds a Hibernate criteria query over TWEvent, with one expression field per property and the
 * organization restriction added at construction. The constructors chain from no session, to a
 * session, to a Criteria, so every path ends in the same setup.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWEventCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final IntegerExpression orgId;
	public final ShortExpression eventType;
	public final LongExpression eventTime;
	public final IntegerExpression targetId;
	public final IntegerExpression userInfoId;
	public final StringExpression remarks;
	
	public TWEventCriteria(PersistentSession session) {
		this(session.createCriteria(TWEvent.class));
	}
	
	public TWEventCriteria() throws PersistentException {
		// Takes the session from VPServerDesignPersistentManager; this is the only constructor
		// declared to throw PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWEventCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		orgId = new IntegerExpression("orgId", this);
		// Registered before any caller restriction, so listTWEvent and uniqueTWEvent return only
		// events of the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		eventType = new ShortExpression("eventType", this);
		eventTime = new LongExpression("eventTime", this);
		targetId = new IntegerExpression("targetId", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		remarks = new StringExpression("remarks", this);
	}
	
	public TWEvent uniqueTWEvent() {
		// Gives null when nothing matches; more than one match makes Hibernate throw.
		return (TWEvent) super.uniqueResult();
	}
	
	public TWEvent[] listTWEvent() {
		List list = super.list();
		return (TWEvent[]) list.toArray(new TWEvent[list.size()]);
	}
}
