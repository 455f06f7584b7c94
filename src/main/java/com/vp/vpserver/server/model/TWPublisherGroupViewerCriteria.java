package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

/**
 * Criteria over TWPublisherGroupViewer that always carries an orgId restriction to the default
 * organization.
 */
public class TWPublisherGroupViewerCriteria extends AbstractORMCriteria {
	public final IntegerExpression ID;
	public final IntegerExpression branchId;
	public final AssociationExpression branch;
	/**
	 * Return the association criteria of TWBranch association.
	 */
	public TWBranchCriteria createBranchCriteria() {
		return new TWBranchCriteria(createCriteria("branch"));
	}

	public final IntegerExpression userGroupId;
	public final AssociationExpression userGroup;
	/**
	 * Return the association criteria of VPUserGroup association.
	 */
	public VPUserGroupCriteria createUserGroupCriteria() {
		return new VPUserGroupCriteria(createCriteria("userGroup"));
	}

	public final IntegerExpression projectId;
	public final AssociationExpression project;
	/**
	 * Return the association criteria of TWProject association.
	 */
	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(createCriteria("project"));
	}

	public final IntegerExpression orgId;

	/**
	 * Return all persistent instances of the com.vp.vpserver.server.model.TWPublisherGroupViewer class.
	 */
	public TWPublisherGroupViewer[] listTWPublisherGroupViewer() {
		java.util.List lst = list();
		// A typed array sized to the result, so an empty result gives a zero-length array rather
		// than null.
		return (TWPublisherGroupViewer[]) lst.toArray(new TWPublisherGroupViewer[lst.size()]);
	}

	/**
	 * Return a unique persistent instance of the com.vp.vpserver.server.model.TWPublisherGroupViewer class.
	 */
	public TWPublisherGroupViewer uniqueTWPublisherGroupViewer() {
		// Returns null when nothing matches; the underlying unique-result call fails if more than
		// one row matches.
		return (TWPublisherGroupViewer) super.uniqueResult();
	}

	/**
	 * Create a new criteria for a class com.vp.vpserver.server.model.TWPublisherGroupViewer.
	 */
	public TWPublisherGroupViewerCriteria(Criteria c) {
		super(c);
		this.ID = new IntegerExpression("ID", this);
		// Path into the associated branch's id, letting callers filter by id without joining the
		// full branch criteria.
		this.branchId = new IntegerExpression("branch.Id", this);
		this.branch = new AssociationExpression("branch", this);
		this.userGroupId = new IntegerExpression("userGroup.Id", this);
		this.userGroup = new AssociationExpression("userGroup", this);
		this.projectId = new IntegerExpression("project.Id", this);
		this.project = new AssociationExpression("project", this);
		this.orgId = new IntegerExpression("orgId", this);
		// Added at construction, so every query built from this criteria is limited to the default
		// organization; callers cannot widen it through these fields.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	/**
	 * Create a new criteria for a class com.vp.vpserver.server.model.TWPublisherGroupViewer.
	 */
	public TWPublisherGroupViewerCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublisherGroupViewer.class));
	}

	/**
	 * Create a new criteria for a class com.vp.vpserver.server.model.TWPublisherGroupViewer.
	 */
	public TWPublisherGroupViewerCriteria() throws PersistentException {
		// Binds to the session of the shared persistent manager, so results belong to that
		// session.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
}
