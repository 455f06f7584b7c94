/*
 * Session-independent form of APIQuotaCriteria. Restrictions are gathered on a Hibernate
 * DetachedCriteria and bound to a session only when uniqueAPIQuota or listAPIQuota runs. Both
 * constructors add the default organization filter and build the same set of property expressions
 * on the wrapped criteria, so every query built from either one is limited to that organization.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class APIQuotaDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Field initializers run after the super constructor, so getDetachedCriteria() already returns
	 * the wrapped criteria when Id and orgId are built.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id",
			this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId",
			this.getDetachedCriteria());
	public final IntegerExpression projectId;
	public final IntegerExpression diagramId;
	public final StringExpression jobId;
	public final LongExpression time;
	public final IntegerExpression quota;
	public final ShortExpression status;
	public final StringExpression type;
	
	public APIQuotaDetachedCriteria() {
		super(APIQuota.class, APIQuotaCriteria.class);
		// orgId is created by its field initializer, so it exists when this restriction is added
		// ahead of the remaining expressions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		jobId = new StringExpression("jobId", this.getDetachedCriteria());
		time = new LongExpression("time", this.getDetachedCriteria());
		quota = new IntegerExpression("quota", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
	}

	/**
	 * Builds on a DetachedCriteria supplied by the caller, and still adds the organization filter
	 * and the same property expressions as the no-argument constructor.
	 */
	public APIQuotaDetachedCriteria(DetachedCriteria aRoot) {
		super(aRoot, APIQuotaCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		jobId = new StringExpression("jobId", this.getDetachedCriteria());
		time = new LongExpression("time", this.getDetachedCriteria());
		quota = new IntegerExpression("quota", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
	}

	public APIQuota uniqueAPIQuota(PersistentSession session) {
		// Binds the gathered restrictions to the given session; uniqueResult returns null for no
		// match and throws when several rows match.
		return (APIQuota) super.createExecutableCriteria(session).uniqueResult();
	}

	public APIQuota[] listAPIQuota(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// Runs against the given session and copies the results into a typed array in query order;
		// no matches gives a zero-length array.
		return (APIQuota[]) list.toArray(new APIQuota[list.size()]);
	}
}
