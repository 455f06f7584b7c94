/*
 * Defines a criteria over PmCellStakeholder without a session and runs it later against one. It
 * carries the same property expressions and default-organization filter as
 * PmCellStakeholderCriteria. Both constructors register the expressions on the underlying
 * DetachedCriteria and then add orgId equal to the default organization id. The second constructor
 * wraps a DetachedCriteria supplied by the caller. Queries run only in uniquePmCellStakeholder or
 * listPmCellStakeholder, which bind the definition to the session they are given.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class PmCellStakeholderDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression id;
    public final IntegerExpression stakeholderId;
    public final AssociationExpression stakeholder;
    public final IntegerExpression orgId;
    
    public PmCellStakeholderDetachedCriteria() {
        super(com.vp.vpserver.server.model.PmCellStakeholder.class, com.vp.vpserver.server.model.PmCellStakeholderCriteria.class);
        id = new IntegerExpression("id", this.getDetachedCriteria());
        stakeholderId = new IntegerExpression("stakeholder.id", this.getDetachedCriteria());
        stakeholder = new AssociationExpression("stakeholder", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        
        //Always add the default organization id
    	this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
    }

    public PmCellStakeholderDetachedCriteria(DetachedCriteria aDetachedCriteria) {
    	super(aDetachedCriteria, com.vp.vpserver.server.model.PmCellStakeholderCriteria.class);
        id = new IntegerExpression("id", this.getDetachedCriteria());
        stakeholderId = new IntegerExpression("stakeholder.id", this.getDetachedCriteria());
        stakeholder = new AssociationExpression("stakeholder", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        
        //Always add the default organization id
    	this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
    }

    /**
     * Opens a sub-criteria on the stakeholder association and wraps it in
     * PmStakeholderDetachedCriteria, so restrictions added there apply to the joined stakeholder.
     */
    public PmStakeholderDetachedCriteria createStakeholderCriteria() {
    	return new PmStakeholderDetachedCriteria(createCriteria("stakeholder"));
    }

    public PmCellStakeholder uniquePmCellStakeholder(PersistentSession session) {
        // Runs against the session passed in rather than the manager's session, so the caller
        // controls which session executes the query.
        return (PmCellStakeholder) super.createExecutableCriteria(session).uniqueResult();
    }

    public PmCellStakeholder[] listPmCellStakeholder(PersistentSession session) {
    	java.util.List list = super.createExecutableCriteria(session).list();
    	return (PmCellStakeholder[]) list.toArray(new PmCellStakeholder[list.size()]);
    }
}
