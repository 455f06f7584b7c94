/*
 * Builds a session-bound query on TWTermAlias rows, with a typed expression for each mapped
 * property. Constructors chain from no arguments, to the persistent manager's current session, to
 * a raw Criteria. That last constructor creates the expressions and adds the filter to the default
 * organization, so every instance is scoped by it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWTermAliasCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression termId;
	public final AssociationExpression term;
	public final StringExpression alias;
	public final IntegerExpression orgId;

	public TWTermAliasCriteria(Criteria criteria) {
		super(criteria);

		this.Id = new IntegerExpression("Id",this);
		// This path reaches the owning term's id through the term association.
		this.termId = new IntegerExpression("term.Id",this);
		this.term = new AssociationExpression("term",this);
		this.alias = new StringExpression("alias",this);
		this.orgId = new IntegerExpression("orgId",this);

		// restrict results to the organization's own TWTermAlias objects
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());

	}

	public TWTermAliasCriteria( PersistentSession session ) {
		this( session.createCriteria( TWTermAlias.class ) );
	}

	public TWTermAliasCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TWTermCriteria createTermCriteria() {
		// Opens a sub-criteria on the term association so conditions can target the owning term's
		// own fields.
		return new TWTermCriteria(createCriteria("term"));
	}

	public TWTermAlias uniqueTWTermAlias() {
		return (TWTermAlias) super.uniqueResult();
	}

	public TWTermAlias[] listTWTermAlias() {
		List list = super.list();
		// An empty result gives an empty array, not null.
		return (TWTermAlias[]) list.toArray(new TWTermAlias[list.size()]);
	}
}
