/*
 * Typed query builder over FLAccessLog rows, with one expression field per property and a
 * restriction to the default organization. The no-argument constructor gets a session from
 * VPServerDesignPersistentManager. The session constructor creates a Hibernate Criteria for
 * FLAccessLog, and the Criteria constructor adds the orgId test. Callers then add conditions
 * through the fields and read results with uniqueFLAccessLog or listFLAccessLog.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class FLAccessLogCriteria extends AbstractORMCriteria {
	/**
	 * Each expression's name string must match the entity property, the same strings as
	 * FLAccessLog's PROP_ constants.
	 */
	public final IntegerExpression ID = new IntegerExpression("ID", this);
	public final TimestampExpression Time = new TimestampExpression("Time",
			this);
	public final IntegerExpression AccessType = new IntegerExpression(
			"AccessType", this);
	public final StringExpression Ip = new StringExpression("Ip", this);
	public final StringExpression SerialNo = new StringExpression("SerialNo",
			this);
	public final StringExpression ProductName = new StringExpression(
			"ProductName", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId",
			this);

	/**
	 * Wraps a Hibernate Criteria object, restricted to the default organization.
	 */
	public FLAccessLogCriteria(Criteria aCriteria) {
		super(aCriteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public FLAccessLogCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.FLAccessLog.class));
	}

	public FLAccessLogCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public FLAccessLog uniqueFLAccessLog() {
		return (FLAccessLog) super.uniqueResult();
	}

	/**
	 * When no rows match, the result is a zero-length array rather than null.
	 */
	public FLAccessLog[] listFLAccessLog() {
		java.util.List list = super.list();
		return (FLAccessLog[]) list.toArray(new FLAccessLog[list.size()]);
	}
}
