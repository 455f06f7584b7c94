/*
 * Builds Hibernate criteria queries over PmColumn, limited to the default organization id. The
 * no-argument constructor takes the session from VPServerDesignPersistentManager. The session
 * constructor creates a criteria for PmColumn. The Criteria constructor registers one expression
 * per property and adds the orgId filter. Results come from uniquePmColumn or listPmColumn.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used for querying the objects of PmColumn.
 * @see com.vp.vpserver.server.model.PmColumn
 */
public class PmColumnCriteria extends AbstractORMCriteria {
    public final IntegerExpression id;
    public final StringExpression name;
    public final IntegerExpression orgId;
    public final IntegerExpression subColumnSize;
    public final StringExpression description;
    public final StringExpression customStyle;
    
    public PmColumnCriteria(Criteria criteria) {
        super(criteria);
        id = new  IntegerExpression("id", this);
        name = new  StringExpression("name", this);
        // orgId must be assigned before the eq call below uses it, which is why it comes ahead of
        // the remaining fields.
        orgId = new IntegerExpression("orgId", this);
        
        //Always add the default organization id
    	this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
    	
        subColumnSize = new  IntegerExpression("subColumnSize", this);
        description = new  StringExpression("description", this);
        customStyle = new  StringExpression("customStyle", this);
    }

    public PmColumnCriteria(PersistentSession session) {
    	this(session.createCriteria(PmColumn.class));
    }

    public PmColumnCriteria() throws PersistentException{
    	this(VPServerDesignPersistentManager.instance().getSession());
    }

    
    public PmColumn uniquePmColumn() {
        return (PmColumn) super.uniqueResult();
    }

    public PmColumn[] listPmColumn() {
    	java.util.List list = super.list();
    	// Copies the result list into an array of the exact size; no matches give an empty array.
    	return (PmColumn[]) list.toArray(new PmColumn[list.size()]);
    }
}
