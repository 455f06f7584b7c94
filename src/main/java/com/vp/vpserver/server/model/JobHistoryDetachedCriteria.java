/*
 * Holds a Hibernate detached criteria over JobHistory, with one typed expression per mapped
 * property for adding conditions before the criteria is bound to a session and run. Both
 * constructors register every expression on the same underlying criteria. Both also restrict orgId
 * to the default organization at once, so each query run from an instance sees only that
 * organization's rows. uniqueJobHistory and listJobHistory attach the criteria to a given session
 * and return the single match or an array of all matches.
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

public class JobHistoryDetachedCriteria extends AbstractORMDetachedCriteria {
	
	/**
	 * Each expression is tied to the detached criteria by its property name string, which must
	 * match the JobHistory mapping.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression historyId;
	public final StringExpression type;
	public final ShortExpression status;
	public final LongExpression submitAt;
	public final IntegerExpression submitBy;
	public final LongExpression startAt;
	public final LongExpression completeAt;
	public final StringExpression data;
	
	public JobHistoryDetachedCriteria() {
		super(com.vp.vpserver.server.model.JobHistory.class, com.vp.vpserver.server.model.JobHistoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		historyId = new IntegerExpression("historyId", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		submitAt = new LongExpression("submitAt", this.getDetachedCriteria());
		submitBy = new IntegerExpression("submitBy", this.getDetachedCriteria());
		startAt = new LongExpression("startAt", this.getDetachedCriteria());
		completeAt = new LongExpression("completeAt", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria passed in by the caller; the same expressions and organization
	 * restriction are set up on it as in the no-argument constructor.
	 */
	public JobHistoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.JobHistoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		historyId = new IntegerExpression("historyId", this.getDetachedCriteria());
		type = new StringExpression("type", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		submitAt = new LongExpression("submitAt", this.getDetachedCriteria());
		submitBy = new IntegerExpression("submitBy", this.getDetachedCriteria());
		startAt = new LongExpression("startAt", this.getDetachedCriteria());
		completeAt = new LongExpression("completeAt", this.getDetachedCriteria());
		data = new StringExpression("data", this.getDetachedCriteria());
	}
	
	/**
	 * Under Hibernate's uniqueResult rules this gives null when nothing matches and fails when
	 * more than one row matches. The conditions set on this object must therefore narrow the
	 * result to at most one row.
	 */
	public JobHistory uniqueJobHistory(PersistentSession session) {
		return (JobHistory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * When nothing matches, the result is a zero-length array, not null.
	 */
	public JobHistory[] listJobHistory(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (JobHistory[]) list.toArray(new JobHistory[list.size()]);
	}
}
