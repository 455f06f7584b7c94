/*
 * Session-independent counterpart of TWTermCriteria. Restrictions are collected on a
 * DetachedCriteria and bound to a PersistentSession only when uniqueTWTerm or listTWTerm is
 * called. Both constructors add the default-organization restriction to the criteria they hold,
 * including one passed in from outside. The create methods open detached sub-criteria along
 * project and ORM_Aliases.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWTermDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Field initializers run after the superclass constructor, so each expression is attached to
	 * the DetachedCriteria that constructor received or created.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
	public final AssociationExpression project = new AssociationExpression("project", this.getDetachedCriteria());
	public final StringExpression name = new StringExpression("name", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final StringExpression modelId;
	public final LongExpression modifiedAt;
	public final StringExpression description;
	public final CollectionExpression aliases;
	
	public TWTermDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWTerm.class, com.vp.vpserver.server.model.TWTermCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		aliases = new CollectionExpression("ORM_Aliases", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a sub-criteria from another detached criteria,
	 * and still adds the orgId restriction, so TWTerm rows reached that way stay in the default
	 * organization.
	 */
	public TWTermDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWTermCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		aliases = new CollectionExpression("ORM_Aliases", this.getDetachedCriteria());
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public TWTermAliasDetachedCriteria createAliasesCriteria() {
		return new TWTermAliasDetachedCriteria(createCriteria("ORM_Aliases"));
	}
	
	public TWTerm uniqueTWTerm(PersistentSession session) {
		// createExecutableCriteria binds the stored restrictions to the given session only at this
		// point.
		return (TWTerm) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWTerm[] listTWTerm(PersistentSession session) {
		// No match gives an empty array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWTerm[]) list.toArray(new TWTerm[list.size()]);
	}
}
