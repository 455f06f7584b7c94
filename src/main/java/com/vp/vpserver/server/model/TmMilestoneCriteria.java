/*
 * Session-bound query builder for TmMilestone rows, limited to the default organization. The
 * no-argument constructor takes the manager's current session, and the session constructor creates
 * a Criteria for TmMilestone. The Criteria constructor attaches one typed expression per property.
 * uniqueTmMilestone and listTmMilestone run the built query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmMilestoneCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression description;
	public final ShortExpression status;
	public final IntegerExpression twProjectId;
	public final LongExpression modifiedAt;
	public final IntegerExpression orgId;
    public final BooleanExpression defaultMilestone;
    public final IntegerExpression milestoneId;
	public final IntegerExpression defaultTaskWorkingDays;
	public final LongExpression defaultTaskDueDate;
	public final IntegerExpression type;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public TmMilestoneCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		status = new ShortExpression("status", this);
		twProjectId = new IntegerExpression("twProjectId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		orgId = new IntegerExpression("orgId", this);
        // The restriction is added as soon as orgId exists. Every instance, from any constructor,
        // therefore filters by the default organization before callers add their own expressions.
        orgId.eq(InstanceConfig.getDefaultOrganizationId()); 
        defaultMilestone = new BooleanExpression("defaultMilestone", this);
        milestoneId= new IntegerExpression("milestoneId", this);
		defaultTaskWorkingDays = new IntegerExpression("defaultTaskWorkingDays", this);
		defaultTaskDueDate = new LongExpression("defaultTaskDueDate", this);
		type = new IntegerExpression("type", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
    }
	
	public TmMilestoneCriteria(PersistentSession session) {
		// Creates the Criteria for TmMilestone on the given session, then runs the property setup
		// above.
		this(session.createCriteria(TmMilestone.class));
	}
	
	/**
	 * Throws PersistentException when the manager instance or its session cannot be obtained.
	 */
	public TmMilestoneCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmMilestone uniqueTmMilestone() {
		return (TmMilestone) super.uniqueResult();
	}
	
	/**
	 * Converts the result list into a typed array; no matches gives an empty array.
	 */
	public TmMilestone[] listTmMilestone() {
		java.util.List list = super.list();
		return (TmMilestone[]) list.toArray(new TmMilestone[list.size()]);
	}
}
