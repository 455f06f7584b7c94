/*
 * Describes a stakeholder-group criteria query without a session, so it can be built up front and
 * run later. Each constructor binds the expression fields to the underlying DetachedCriteria and
 * filters orgId to the default organization. The list and unique methods attach the definition to
 * a session only when they run, and the create methods wrap joined sub-criteria for the project
 * and stakeholders associations.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWStakeholderGroupDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final IntegerExpression groupId;
	public final CollectionExpression stakeholders;
	
	public TWStakeholderGroupDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWStakeholderGroup.class, com.vp.vpserver.server.model.TWStakeholderGroupCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		groupId = new IntegerExpression("groupId", this.getDetachedCriteria());
		stakeholders = new CollectionExpression("ORM_Stakeholders", this.getDetachedCriteria());
	}
	
	public TWStakeholderGroupDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and adds the same orgId filter to it, so the wrapped
		// definition is also limited to the default organization.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWStakeholderGroupCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		groupId = new IntegerExpression("groupId", this.getDetachedCriteria());
		stakeholders = new CollectionExpression("ORM_Stakeholders", this.getDetachedCriteria());
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public TWStakeholderDetachedCriteria createStakeholdersCriteria() {
		return new TWStakeholderDetachedCriteria(createCriteria("ORM_Stakeholders"));
	}
	
	public TWStakeholderGroup uniqueTWStakeholderGroup(PersistentSession session) {
		// The session is supplied on each call, so the same definition can run in whichever
		// session the caller has open.
		return (TWStakeholderGroup) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWStakeholderGroup[] listTWStakeholderGroup(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result gives a zero-length array rather than null.
		return (TWStakeholderGroup[]) list.toArray(new TWStakeholderGroup[list.size()]);
	}
}
