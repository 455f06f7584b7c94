/*
 * Describes a TWProjectRevision query as a Hibernate DetachedCriteria, which is built without a
 * session and run later against one. Its expression fields mirror those of
 * TWProjectRevisionCriteria but attach to the detached criteria. Both constructors add the same
 * orgId equality with the default organization id, including the one that wraps an existing
 * DetachedCriteria. The create methods return detached sub-criteria for the joined project, branch
 * and collections. Only the unique and list methods, which take a session, execute the query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * This class is used for searching TWProjectRevision objects based on provided
 * conditions.
 */
public class TWProjectRevisionDetachedCriteria extends
		AbstractORMDetachedCriteria {
	/**
	 * Field initializers run after the superclass constructor, so getDetachedCriteria() already
	 * returns the criteria these expressions bind to.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id",
			this.getDetachedCriteria());
	public final IntegerExpression tWProjectId = new IntegerExpression(
			"tWProject.Id", this.getDetachedCriteria());
	public final AssociationExpression tWProject = new AssociationExpression(
			"tWProject", this.getDetachedCriteria());
	public final IntegerExpression tWBranchId = new IntegerExpression(
			"tWBranch.Id", this.getDetachedCriteria());
	public final AssociationExpression tWBranch = new AssociationExpression(
			"tWBranch", this.getDetachedCriteria());
	public final IntegerExpression Revision = new IntegerExpression("Revision",
			this.getDetachedCriteria());
	public final TimestampExpression CheckInTime = new TimestampExpression(
			"CheckInTime", this.getDetachedCriteria());
	public final StringExpression CheckInUserName = new StringExpression(
			"CheckInUserName", this.getDetachedCriteria());
	public final StringExpression CheckInDescription = new StringExpression(
			"CheckInDescription", this.getDetachedCriteria());
	public final IntegerExpression VppRevision = new IntegerExpression(
			"VppRevision", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId",
			this.getDetachedCriteria());
	public final CollectionExpression actionResults;
	public final CollectionExpression tWFileRevision;
	public final CollectionExpression details;

	public TWProjectRevisionDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWProjectRevision.class,
				com.vp.vpserver.server.model.TWProjectRevisionCriteria.class);
		// Adds the organization restriction before any caller restriction. Without it, executed
		// queries would return revisions of every organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionResults = new CollectionExpression("ORM_ActionResults",
				this.getDetachedCriteria());
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision",
				this.getDetachedCriteria());
		details = new CollectionExpression("ORM_Details",
				this.getDetachedCriteria());
	}

	public TWProjectRevisionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria,
				com.vp.vpserver.server.model.TWProjectRevisionCriteria.class);
		// The wrapped criteria gets the same orgId equality as in the no-argument constructor.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionResults = new CollectionExpression("ORM_ActionResults",
				this.getDetachedCriteria());
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision",
				this.getDetachedCriteria());
		details = new CollectionExpression("ORM_Details",
				this.getDetachedCriteria());
	}

	public TWProjectDetachedCriteria createTWProjectCriteria()

	{
		// createCriteria("tWProject") gives a detached sub-criteria joined on the project
		// association, and restrictions on the returned object narrow which revisions match.
		return new TWProjectDetachedCriteria(createCriteria("tWProject"));

	}

	public TWBranchDetachedCriteria createTWBranchCriteria()

	{
		return new TWBranchDetachedCriteria(createCriteria("tWBranch"));

	}

	public TWProcessActionResultDetachedCriteria createActionResultsCriteria()

	{
		return new TWProcessActionResultDetachedCriteria(
				createCriteria("ORM_ActionResults"));

	}

	public TWFileRevisionDetachedCriteria createTWFileRevisionCriteria()

	{
		return new TWFileRevisionDetachedCriteria(
				createCriteria("ORM_tWFileRevision"));

	}

	public TWProjectRevisionDetailDetachedCriteria createDetailsCriteria()

	{
		return new TWProjectRevisionDetailDetachedCriteria(
				createCriteria("ORM_Details"));

	}

	/**
	 * The session is bound only here, through createExecutableCriteria, so the same detached
	 * object can be run against different sessions.
	 */
	public TWProjectRevision uniqueTWProjectRevision(PersistentSession session) {
		return (TWProjectRevision) super.createExecutableCriteria(session)
				.uniqueResult();
	}

	/**
	 * Runs through the same execution path as uniqueTWProjectRevision; an empty result gives a
	 * zero-length array.
	 */
	public TWProjectRevision[] listTWProjectRevision(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWProjectRevision[]) list
				.toArray(new TWProjectRevision[list.size()]);
	}

}
