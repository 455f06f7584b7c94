/*
 * Builds typed criteria queries over stakeholder groups: callers restrict the public expression
 * fields, then call the list or unique method. Every constructor leads into the Criteria one,
 * which filters orgId to the default organization before the caller adds anything. The create
 * methods open joined sub-criteria on the project and stakeholders associations, and those add
 * their restrictions to the same query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWStakeholderGroupCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final IntegerExpression groupId;
	public final CollectionExpression stakeholders;
	
	public TWStakeholderGroupCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		projectId = new IntegerExpression("project.Id", this);
		project = new AssociationExpression("project", this);
		orgId = new IntegerExpression("orgId", this);
		// The filter is registered at construction, so even a criteria the caller never restricts
		// only matches groups of the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		groupId = new IntegerExpression("groupId", this);
		stakeholders = new CollectionExpression("ORM_Stakeholders", this);
	}
	
	public TWStakeholderGroupCriteria(PersistentSession session) {
		this(session.createCriteria(TWStakeholderGroup.class));
	}
	
	public TWStakeholderGroupCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(createCriteria("project"));
	}
	
	public TWStakeholderCriteria createStakeholdersCriteria() {
		return new TWStakeholderCriteria(createCriteria("ORM_Stakeholders"));
	}
	
	public TWStakeholderGroup uniqueTWStakeholderGroup() {
		return (TWStakeholderGroup) super.uniqueResult();
	}
	
	public TWStakeholderGroup[] listTWStakeholderGroup() {
		List list = super.list();
		// The array is sized from the list, so no matches yields a zero-length array rather than
		// null.
		return (TWStakeholderGroup[]) list.toArray(new TWStakeholderGroup[list.size()]);
	}
}
