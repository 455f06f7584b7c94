/*
 * Detached Hibernate criteria for VPServerSession that exposes one typed expression per mapped
 * property for callers to add restrictions to. Every instance is pinned to the default
 * organization from construction onward. The query is built without a session and bound to one
 * only when uniqueVPServerSession or listVPServerSession runs.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class VPServerSessionDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression ID;
    public final StringExpression SessionId;
    public final IntegerExpression UserId;
    public final TimestampExpression LoginTime;
    public final IntegerExpression orgId;

    /**
     * Each expression is bound to this object's underlying DetachedCriteria, so a call such as
     * SessionId.eq(...) adds to the same query; the organization restriction is added last, in
     * both constructors.
     */
    public VPServerSessionDetachedCriteria() {
        super(com.vp.vpserver.server.model.VPServerSession.class, com.vp.vpserver.server.model.VPServerSessionCriteria.class);
        ID = new IntegerExpression("ID", this.getDetachedCriteria());
        SessionId = new StringExpression("SessionId", this.getDetachedCriteria());
        UserId = new IntegerExpression("UserId", this.getDetachedCriteria());
        LoginTime = new TimestampExpression("LoginTime", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
    }

    /**
     * Wraps an existing DetachedCriteria, and the organization restriction is still appended, so
     * it combines with whatever that criteria already holds.
     */
    public VPServerSessionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
        super(aDetachedCriteria, com.vp.vpserver.server.model.VPServerSessionCriteria.class);
        ID = new IntegerExpression("ID", this.getDetachedCriteria());
        SessionId = new StringExpression("SessionId", this.getDetachedCriteria());
        UserId = new IntegerExpression("UserId", this.getDetachedCriteria());
        LoginTime = new TimestampExpression("LoginTime", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
    }

    /**
     * Returns null when nothing matches, and Hibernate's uniqueResult fails when more than one row
     * matches.
     */
    public VPServerSession uniqueVPServerSession(PersistentSession session) {
        return (VPServerSession) super.createExecutableCriteria(session).uniqueResult();
    }

    /**
     * An empty result gives a zero-length array.
     */
    public VPServerSession[] listVPServerSession(PersistentSession session) {
        java.util.List list = super.createExecutableCriteria(session).list();
        return (VPServerSession[]) list.toArray(new VPServerSession[list.size()]);
    }
}
