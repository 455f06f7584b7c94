/*
 * Describes a TWCheckoutLog query that is not yet tied to a session, with one expression field per
 * property, and always restricted to the default organization. Callers add restrictions through
 * the expression fields, then run the query against a session with uniqueTWCheckoutLog or
 * listTWCheckoutLog.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWCheckoutLogDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression ID;
    public final IntegerExpression Version;
    public final StringExpression Name;
    public final TimestampExpression Date;
    public final IntegerExpression orgId;
    
	public TWCheckoutLogDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWCheckoutLog.class, com.vp.vpserver.server.model.TWCheckoutLogCriteria.class);
        ID = new IntegerExpression("ID", this.getDetachedCriteria());
        Version = new IntegerExpression("Version", this.getDetachedCriteria());
        Name = new StringExpression("Name", this.getDetachedCriteria());
        Date = new TimestampExpression("Date", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // Adding the organization restriction in the constructor means results are limited to the
        // default organization even if the caller adds nothing else.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWCheckoutLogDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWCheckoutLogCriteria.class);
        ID = new IntegerExpression("ID", this.getDetachedCriteria());
        Version = new IntegerExpression("Version", this.getDetachedCriteria());
        Name = new StringExpression("Name", this.getDetachedCriteria());
        Date = new TimestampExpression("Date", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TWCheckoutLog uniqueTWCheckoutLog(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (TWCheckoutLog) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWCheckoutLog[] listTWCheckoutLog(PersistentSession session) {
		// Zero matches yield an empty array.
		List list = super.createExecutableCriteria(session).list();
		return (TWCheckoutLog[]) list.toArray(new TWCheckoutLog[list.size()]);
	}
}
