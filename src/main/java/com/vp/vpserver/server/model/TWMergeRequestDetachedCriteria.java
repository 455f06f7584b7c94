/*
 * Defines a detached TWMergeRequest criteria that is not tied to a session, whose public
 * expression fields add restrictions on single properties of the underlying DetachedCriteria. Both
 * constructors create every expression and immediately restrict orgId to the default organization,
 * so any query built from the object is already scoped before callers add their own restrictions.
 * The criteria runs only later, when uniqueTWMergeRequest or listTWMergeRequest binds it to a
 * given PersistentSession.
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

public class TWMergeRequestDetachedCriteria extends AbstractORMDetachedCriteria {
    
    /**
     * Each expression targets the property named by its constructor string, and calling methods
     * such as eq on it adds a restriction to the shared DetachedCriteria.
     */
    public final IntegerExpression id;
    public final IntegerExpression orgId;
    public final IntegerExpression rev;
    public final StringExpression reportId;
    public final IntegerExpression requestUserId;
    public final StringExpression requestDescription;
    public final LongExpression requestAt;
    public final ShortExpression requestStatus;
    public final IntegerExpression responseUserId;
    public final StringExpression responseDescription;
    public final StringExpression requestObjective;
    public final StringExpression branchTwId;
    public final LongExpression responseAt;

    
    public TWMergeRequestDetachedCriteria() {
        // Passes both the entity class and the TWMergeRequestCriteria class to the base class.
        super(com.vp.vpserver.server.model.TWMergeRequest.class, com.vp.vpserver.server.model.TWMergeRequestCriteria.class);
        this.id = new IntegerExpression("id", this.getDetachedCriteria());
        this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // The organization restriction is added in the constructor, so it is present on every
        // instance before any public field is used.
        this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
        this.rev = new IntegerExpression("rev", this.getDetachedCriteria());
        this.reportId = new StringExpression("reportId", this.getDetachedCriteria());
        this.requestUserId = new IntegerExpression("requestUserId", this.getDetachedCriteria());
        this.requestDescription = new StringExpression("requestDescription", this.getDetachedCriteria());
        this.requestAt = new LongExpression("requestAt", this.getDetachedCriteria());
        this.requestStatus = new ShortExpression("requestStatus", this.getDetachedCriteria());
        this.responseUserId = new IntegerExpression("responseUserId", this.getDetachedCriteria());
        this.responseDescription = new StringExpression("responseDescription", this.getDetachedCriteria());
        this.requestObjective = new StringExpression("requestObjective", this.getDetachedCriteria());
        this.branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
        this.responseAt = new LongExpression("responseAt", this.getDetachedCriteria());
    }
    
    /**
     * Wraps an existing DetachedCriteria. Its restrictions are kept, and the organization
     * restriction is added on top of them.
     */
    public TWMergeRequestDetachedCriteria(DetachedCriteria aDetachedCriteria) {
        super(aDetachedCriteria, com.vp.vpserver.server.model.TWMergeRequestCriteria.class);
        this.id = new IntegerExpression("id", this.getDetachedCriteria());
        this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
        this.rev = new IntegerExpression("rev", this.getDetachedCriteria());
        this.reportId = new StringExpression("reportId", this.getDetachedCriteria());
        this.requestUserId = new IntegerExpression("requestUserId", this.getDetachedCriteria());
        this.requestDescription = new StringExpression("requestDescription", this.getDetachedCriteria());
        this.requestAt = new LongExpression("requestAt", this.getDetachedCriteria());
        this.requestStatus = new ShortExpression("requestStatus", this.getDetachedCriteria());
        this.responseUserId = new IntegerExpression("responseUserId", this.getDetachedCriteria());
        this.responseDescription = new StringExpression("responseDescription", this.getDetachedCriteria());
        this.requestObjective = new StringExpression("requestObjective", this.getDetachedCriteria());
        this.branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
        this.responseAt = new LongExpression("responseAt", this.getDetachedCriteria());
    }
    
    /**
     * Binds the criteria to the given session and runs it. uniqueResult returns null when nothing
     * matches and fails in Hibernate when more than one row matches.
     */
    public TWMergeRequest uniqueTWMergeRequest(PersistentSession session) {
        return (TWMergeRequest) super.createExecutableCriteria(session).uniqueResult();
    }
    
    /**
     * Runs the criteria in the given session and copies the list into a typed array; no match
     * gives a zero-length array.
     */
    public TWMergeRequest[] listTWMergeRequest(PersistentSession session) {
        List list = super.createExecutableCriteria(session).list();
        return (TWMergeRequest[]) list.toArray(new TWMergeRequest[list.size()]);
    }
}
