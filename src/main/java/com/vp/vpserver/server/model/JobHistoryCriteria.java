/*
 * Builds executable criteria queries over JobHistory rows and exposes each mapped property as an
 * expression field to restrict on. The constructors chain from no session, to the manager's
 * current session, to a Criteria created for JobHistory. The last of these binds the fields and
 * adds the orgId restriction, and uniqueJobHistory and listJobHistory then run the query.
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

/**
 * This class is used for hibernate criteria query, which could specify more
 * complex where clause 
 */
public class JobHistoryCriteria extends AbstractORMCriteria {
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

	public JobHistoryCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId",this);
		// Applied during construction, so every query from this object is limited to the default
		// organization, and further restrictions are combined with it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		historyId = new IntegerExpression("historyId", this);
		type = new StringExpression("type", this);
		status = new ShortExpression("status", this);
		submitAt = new LongExpression("submitAt", this);
		submitBy = new IntegerExpression("submitBy", this);
		startAt = new LongExpression("startAt", this);
		completeAt = new LongExpression("completeAt", this);
		data = new StringExpression("data", this);
	}
	
	public JobHistoryCriteria(PersistentSession session) {
		this(session.createCriteria(JobHistory.class));
	}
	
	public JobHistoryCriteria() throws PersistentException {
		// Needs a session from the manager. If getting one fails, the PersistentException comes
		// out of this constructor.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public JobHistory uniqueJobHistory() {
		// Gives null when nothing matches. More than one match makes uniqueResult throw.
		return (JobHistory) super.uniqueResult();
	}
	
	public JobHistory[] listJobHistory() {
		// An empty result gives a zero-length array.
		List list = super.list();
		return (JobHistory[]) list.toArray(new JobHistory[list.size()]);
	}
}
