/*
 * Builds a session-independent Hibernate DetachedCriteria over TWPublisherGroupViewer rows,
 * exposing the same property and association expressions as TWPublisherGroupViewerCriteria.
 * Callers add restrictions through the public expression fields or the nested association
 * criteria, then pass a PersistentSession to list or uniqueTWPublisherGroupViewer to run it. Both
 * constructors pin orgId to the instance's default organization, so every query built here is
 * limited to that organization's rows.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TWPublisherGroupViewerDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is bound to the one wrapped DetachedCriteria, so restrictions added through
	 * any of them accumulate on the same query; branchId compares the associated row's key through
	 * the path branch.Id, while branch works on the association itself.
	 */
	public final IntegerExpression ID;
	public final IntegerExpression branchId;
	public final AssociationExpression branch;
	/**
	 * Return the association criteria of TWBranch association.
	 */
	public TWBranchDetachedCriteria createBranchCriteria() {
		// Opens a sub-criteria on the branch path; restrictions added to it apply to the joined
		// TWBranch and narrow this query's results.
		return new TWBranchDetachedCriteria(createCriteria("branch"));
	}

	public final IntegerExpression userGroupId;
	public final AssociationExpression userGroup;
	/**
	 * Return the association criteria of VPUserGroup association.
	 */
	public VPUserGroupDetachedCriteria createUserGroupCriteria() {
		return new VPUserGroupDetachedCriteria(createCriteria("userGroup"));
	}

	public final IntegerExpression projectId;
	public final AssociationExpression project;
	/**
	 * Return the association criteria of TWProject association.
	 */
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}

	public final IntegerExpression orgId;

	/**
	 * Return all persistent instances of the com.vp.vpserver.server.model.TWPublisherGroupViewer class.
	 */
	public TWPublisherGroupViewer[] listTWPublisherGroupViewer(PersistentSession session) {
		// createExecutableCriteria binds the detached query to the given session for this call
		// only; the raw list is copied into a typed array, which is empty when nothing matches.
		java.util.List lst = createExecutableCriteria(session).list();
		return (TWPublisherGroupViewer[]) lst.toArray(new TWPublisherGroupViewer[lst.size()]);
	}

	/**
	 * Return a unique persistent instance of the com.vp.vpserver.server.model.TWPublisherGroupViewer class.
	 */
	public TWPublisherGroupViewer uniqueTWPublisherGroupViewer(PersistentSession session) {
		// Hibernate's uniqueResult gives null when no row matches and throws when more than one
		// does, so callers need restrictions that select at most one row.
		return (TWPublisherGroupViewer) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Create a new criteria for a class com.vp.vpserver.server.model.TWPublisherGroupViewer.
	 */
	public TWPublisherGroupViewerDetachedCriteria(DetachedCriteria dc) {
		// Wraps a caller-supplied DetachedCriteria and adds the same expressions and organization
		// filter as the no-argument constructor.
		super(dc, TWPublisherGroupViewerCriteria.class);

		this.ID = new IntegerExpression("ID", getDetachedCriteria());
		this.branchId = new IntegerExpression("branch.Id", getDetachedCriteria());
		this.branch = new AssociationExpression("branch", getDetachedCriteria());
		this.userGroupId = new IntegerExpression("userGroup.Id", getDetachedCriteria());
		this.userGroup = new AssociationExpression("userGroup", getDetachedCriteria());
		this.projectId = new IntegerExpression("project.Id", getDetachedCriteria());
		this.project = new AssociationExpression("project", getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", getDetachedCriteria());
		// Added after orgId is built; without it the detached query would return rows of every
		// organization, unlike the DAO lookups, which compare orgId after loading.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Create a new criteria for a class com.vp.vpserver.server.model.TWPublisherGroupViewer.
	 */
	public TWPublisherGroupViewerDetachedCriteria() {
		// Starts a fresh detached query rooted at TWPublisherGroupViewer; the field setup below
		// must stay in step with the other constructor.
		super(TWPublisherGroupViewer.class, TWPublisherGroupViewerCriteria.class);

		this.ID = new IntegerExpression("ID", getDetachedCriteria());
		this.branchId = new IntegerExpression("branch.Id", getDetachedCriteria());
		this.branch = new AssociationExpression("branch", getDetachedCriteria());
		this.userGroupId = new IntegerExpression("userGroup.Id", getDetachedCriteria());
		this.userGroup = new AssociationExpression("userGroup", getDetachedCriteria());
		this.projectId = new IntegerExpression("project.Id", getDetachedCriteria());
		this.project = new AssociationExpression("project", getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", getDetachedCriteria());
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
}
