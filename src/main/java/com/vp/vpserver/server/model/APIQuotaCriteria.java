/*
 * Typed criteria query over APIQuota. Its public expression fields add restrictions on each
 * property before listAPIQuota or uniqueAPIQuota runs the query. Every instance is restricted to
 * the default organization id from the start, so results never include another organization's
 * rows. The no-argument constructor takes the current session from the persistence manager, and
 * the session constructor creates the underlying Hibernate Criteria.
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

public class APIQuotaCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression projectId;
	public final IntegerExpression diagramId;
	public final StringExpression jobId;
	public final LongExpression time;
	public final IntegerExpression quota;
	public final ShortExpression status;
	public final StringExpression type;

	public APIQuotaCriteria(Criteria criteria) {
		super(criteria);
		// Applied in the constructor that the other two delegate to, so every instance carries the
		// organization filter before a caller adds restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this);
		diagramId = new IntegerExpression("diagramId", this);
		jobId = new StringExpression("jobId", this);
		time = new LongExpression("time", this);
		quota = new IntegerExpression("quota", this);
		status = new ShortExpression("status", this);
		type = new StringExpression("type", this);
	}

	public APIQuotaCriteria(PersistentSession session) {
		this(session.createCriteria(APIQuota.class));
	}

	public APIQuotaCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public APIQuota uniqueAPIQuota() {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches, so use listAPIQuota when several rows are possible.
		return (APIQuota) super.uniqueResult();
	}

	public APIQuota[] listAPIQuota() {
		List results = super.list();
		// Converts the raw list into a typed array in query order; an empty result gives a
		// zero-length array.
		return (APIQuota[]) results.toArray(new APIQuota[results.size()]);
	}
}
