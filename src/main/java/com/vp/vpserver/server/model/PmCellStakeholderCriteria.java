/*
 * Builds Hibernate criteria queries over PmCellStakeholder rows, and every query is held to the
 * default organization id. The three constructors chain together. The no-argument one takes the
 * session from VPServerDesignPersistentManager. The session one creates a criteria for
 * PmCellStakeholder. The Criteria one registers the property expressions and adds the orgId
 * filter. Callers narrow the query through the public expression fields, then run it with
 * uniquePmCellStakeholder or listPmCellStakeholder.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

/**
 * This class is used for querying the objects of PmCellStakeholder.
 * @see com.vp.vpserver.server.model.PmCellStakeholder
 */
public class PmCellStakeholderCriteria extends AbstractORMCriteria {
    public final IntegerExpression id;
    public final IntegerExpression stakeholderId;
    public final AssociationExpression stakeholder;
    public final IntegerExpression orgId;
    
    public PmCellStakeholderCriteria(Criteria criteria) {
        super(criteria);
        id = new  IntegerExpression("id", this);
        // Uses the path stakeholder.id, so it filters on the joined stakeholder's key without
        // opening a sub-criteria.
        stakeholderId = new  IntegerExpression("stakeholder.id", this);
        stakeholder = new  AssociationExpression("stakeholder", this);
        orgId = new IntegerExpression("orgId", this);
        
        //Always add the default organization id
    	this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
    }

    public PmCellStakeholderCriteria(PersistentSession session) {
    	this(session.createCriteria(PmCellStakeholder.class));
    }

    public PmCellStakeholderCriteria() throws PersistentException{
    	this(VPServerDesignPersistentManager.instance().getSession());
    }

    public PmStakeholderCriteria createStakeholderCriteria() {
    	return new PmStakeholderCriteria(createCriteria("stakeholder"));
    }

    public PmCellStakeholder uniquePmCellStakeholder() {
        return (PmCellStakeholder) super.uniqueResult();
    }

    public PmCellStakeholder[] listPmCellStakeholder() {
    	java.util.List list = super.list();
    	// Copies the result list into an array of the exact size, so no match gives a zero-length
    	// array.
    	return (PmCellStakeholder[]) list.toArray(new PmCellStakeholder[list.size()]);
    }
}
