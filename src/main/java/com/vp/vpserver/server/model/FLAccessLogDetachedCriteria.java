package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * Detached criteria for FLAccessLog, always restricted to the default organization.
 */
public class FLAccessLogDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression ID;
	public final TimestampExpression Time;
	public final IntegerExpression AccessType;
	public final StringExpression Ip;
	public final StringExpression SerialNo;
	public final StringExpression ProductName;
	public final IntegerExpression orgId;
	
	/**
	 * Creates a new {@link FLAccessLogDetachedCriteria} object that wraps a simple {@link org.hibernate.criterion.DetachedCriteria} querying only the correct type.
	 */
	public FLAccessLogDetachedCriteria() {
		// The class passed to super sets the entity type that is queried; FLAccessLogCriteria is
		// given as the criteria class that wraps the results.
		super(FLAccessLog.class, FLAccessLogCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		Time = new TimestampExpression("Time", this.getDetachedCriteria());
		AccessType = new IntegerExpression("AccessType", this.getDetachedCriteria());
		Ip = new StringExpression("Ip", this.getDetachedCriteria());
		SerialNo = new StringExpression("SerialNo", this.getDetachedCriteria());
		ProductName = new StringExpression("ProductName", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		
                // The default-organization restriction is added in the constructor, so every use
                // of this criteria carries it.
                orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Creates a new {@link FLAccessLogDetachedCriteria} object that wraps a {@link org.hibernate.criterion.DetachedCriteria} built using the given one and querying only the correct type.
	 */
	public FLAccessLogDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a caller's DetachedCriteria; the org restriction below is still added on top of
		// whatever that criteria already holds.
		super(aDetachedCriteria, FLAccessLogCriteria.class);
		ID = new IntegerExpression("ID", this.getDetachedCriteria());
		Time = new TimestampExpression("Time", this.getDetachedCriteria());
		AccessType = new IntegerExpression("AccessType", this.getDetachedCriteria());
		Ip = new StringExpression("Ip", this.getDetachedCriteria());
		SerialNo = new StringExpression("SerialNo", this.getDetachedCriteria());
		ProductName = new StringExpression("ProductName", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
                
                // Added to the given criteria as an extra restriction, so a caller-supplied orgId
                // filter on another organization can only narrow the result to nothing.
                orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
	}
	
	/**
	 * Get the unique FLAccessLog, assuming the wrapped query will yield a unique result.
     * @param session to be used.
	 * @return this query's result as a single instance of FLAccessLog. Null is valid if no instance maps to this query, but an exception will be thrown (not handled by this implementation) if more than one object will be returned by this query.
	 */
	public FLAccessLog uniqueFLAccessLog(PersistentSession session) {
		// Throws if more than one row matches after the org filter; null when none match.
		return (FLAccessLog) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Get the ordered list of FLAccessLog instances mapping this query.
     * @param session to be used.
	 * @return this query's result as an array FLAccessLog objects.
	 */
	public FLAccessLog[] listFLAccessLog(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (FLAccessLog[]) list.toArray(new FLAccessLog[list.size()]);
	}
}
