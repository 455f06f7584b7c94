/*
 * Builds session-bound Hibernate queries over TWCheckoutLog rows, with one expression field per
 * mapped property, restricted to the default organization on construction. The no-argument
 * constructor fetches a session, creates the criteria from it, and then runs field setup, in that
 * order.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWCheckoutLogCriteria extends AbstractORMCriteria {
	public final IntegerExpression ID;
	public final IntegerExpression Version;
	public final StringExpression Name;
	public final TimestampExpression Date;
	public final IntegerExpression orgId;

	public TWCheckoutLogCriteria(Criteria criteria) {
		super(criteria);
		ID = new IntegerExpression("ID", this);
		Version = new IntegerExpression("Version", this);
		Name = new StringExpression("Name", this);
		Date = new TimestampExpression("Date", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied before callers add conditions, so results only include rows with the default
		// orgId.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TWCheckoutLogCriteria(PersistentSession session) {
		this(session.createCriteria(TWCheckoutLog.class));
	}

	public TWCheckoutLogCriteria() throws PersistentException {
		// Takes the session from the shared persistent manager; failure to obtain it surfaces as
		// PersistentException.
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}

	public TWCheckoutLog uniqueTWCheckoutLog() {
		return (TWCheckoutLog) super.uniqueResult();
	}

	public TWCheckoutLog[] listTWCheckoutLog() {
		// Converts the results to a typed array; a query with no match gives an empty array.
		List list = super.list();
		return (TWCheckoutLog[]) list.toArray(new TWCheckoutLog[list.size()]);
	}
}
