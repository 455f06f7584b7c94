/*
 * Describes a TWTermAlias query that can be built without a session and run later against one,
 * using the same typed property expressions as TWTermAliasCriteria. Both constructors bind each
 * expression to the underlying DetachedCriteria and add the default-organization filter. The
 * unique and list methods then turn it into an executable criteria for the session passed in.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWTermAliasDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression termId;
	public final AssociationExpression term;
	public final StringExpression alias;
	public final IntegerExpression orgId;

	public TWTermAliasDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWTermAlias.class, com.vp.vpserver.server.model.TWTermAliasCriteria.class);
		this.Id = new IntegerExpression("Id",this.getDetachedCriteria());
		this.termId = new IntegerExpression("term.Id",this.getDetachedCriteria());
		this.term = new AssociationExpression("term",this.getDetachedCriteria());
		this.alias = new StringExpression("alias",this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TWTermAliasDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria, such as one a createCriteria call returns, and adds
		// the org filter to it as well, on top of any conditions it already has.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWTermAliasCriteria.class);
		this.Id = new IntegerExpression("Id",this.getDetachedCriteria());
		this.termId = new IntegerExpression("term.Id",this.getDetachedCriteria());
		this.term = new AssociationExpression("term",this.getDetachedCriteria());
		this.alias = new StringExpression("alias",this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public TWTermDetachedCriteria createTermCriteria() {
		// Wraps the sub-criteria for the term association so conditions can target the owning
		// term.
		return new TWTermDetachedCriteria(createCriteria("term"));
	}

	public TWTermAlias uniqueTWTermAlias(PersistentSession session) {
		return (TWTermAlias) super.createExecutableCriteria(session).uniqueResult();
	}

	public TWTermAlias[] listTWTermAlias(PersistentSession session) {
		// The query runs in the session passed in; an empty result gives an empty array.
		List list = super.createExecutableCriteria(session).list();
		return (TWTermAlias[]) list.toArray(new TWTermAlias[list.size()]);
	}

}
