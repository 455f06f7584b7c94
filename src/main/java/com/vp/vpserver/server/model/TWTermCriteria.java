/*
 * Builds criteria queries for TWTerm rows. Each public expression field names a mapped property
 * and adds restrictions to this criteria when used. Every constructor path ends in the
 * Criteria-taking constructor, which limits results to the default organization before callers add
 * their own restrictions. The create methods open sub-criteria along the project and ORM_Aliases
 * associations, and uniqueTWTerm or listTWTerm run the query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TWTermCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Matches the associated project's Id through the property path project.Id, without opening a
	 * sub-criteria.
	 */
	public final IntegerExpression projectId = new IntegerExpression(
			"project.Id", this);
	public final AssociationExpression project = new AssociationExpression(
			"project", this);
	public final StringExpression name = new StringExpression("name", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final StringExpression modelId;
	public final LongExpression modifiedAt;
	public final StringExpression description;
	public final CollectionExpression aliases;

	public TWTermCriteria(Criteria criteria) {
		super(criteria);
		// Field initializers have already run after super, so orgId exists here. Every query built
		// from this object is pinned to the default organization id read at construction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modelId = new StringExpression("modelId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		description = new StringExpression("description", this);
		// The aliases collection is mapped under the property name ORM_Aliases, the same name
		// createAliasesCriteria uses for its join.
		aliases = new CollectionExpression("ORM_Aliases", this);
	}

	public TWTermCriteria(PersistentSession session) {
		this(session.createCriteria(TWTerm.class));
	}

	public TWTermCriteria() throws PersistentException {
		// Uses the persistent manager's current session; failing to obtain one surfaces as
		// PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(this.createCriteria("project"));
	}

	public TWTermAliasCriteria createAliasesCriteria() {
		return new TWTermAliasCriteria(this.createCriteria("ORM_Aliases"));
	}

	public TWTerm uniqueTWTerm() {
		return (TWTerm) super.uniqueResult();
	}

	public TWTerm[] listTWTerm() {
		java.util.List list = super.list();
		return (TWTerm[]) list.toArray(new TWTerm[list.size()]);
	}
}
