/*
 * Builds Hibernate criteria queries over TWProjectRevision rows. Each mapped property is a typed
 * expression field that callers narrow with comparisons before running the query. Every
 * constructor path ends in the Criteria-taking constructor, which adds an equality on orgId with
 * the instance's default organization id, so results are limited to that organization. The create
 * methods open joined sub-criteria on the project, the branch and the three collections. The list
 * and unique methods run the accumulated restrictions and cast the results.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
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
public class TWProjectRevisionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * The dotted path "tWProject.Id" filters on the joined project's key, while the tWProject
	 * field below targets the association itself.
	 */
	public final IntegerExpression tWProjectId = new IntegerExpression(
			"tWProject.Id", this);
	public final AssociationExpression tWProject = new AssociationExpression(
			"tWProject", this);
	public final IntegerExpression tWBranchId = new IntegerExpression(
			"tWBranch.Id", this);
	public final AssociationExpression tWBranch = new AssociationExpression(
			"tWBranch", this);
	public final IntegerExpression Revision = new IntegerExpression("Revision",
			this);
	public final TimestampExpression CheckInTime = new TimestampExpression(
			"CheckInTime", this);
	public final StringExpression CheckInUserName = new StringExpression(
			"CheckInUserName", this);
	public final StringExpression CheckInDescription = new StringExpression(
			"CheckInDescription", this);
	public final IntegerExpression VppRevision = new IntegerExpression(
			"VppRevision", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	/**
	 * These are assigned in the constructor body rather than inline, and their property names
	 * carry the ORM_ prefix. The matching create methods below must use the same names.
	 */
	public final CollectionExpression actionResults;
	public final CollectionExpression tWFileRevision;
	public final CollectionExpression details;

	public TWProjectRevisionCriteria(Criteria criteria) {
		super(criteria);
		// Field initializers have already run once super returns, so orgId exists here. This
		// restriction becomes part of every query built from this object, including those reached
		// through the session and no-argument constructors.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		actionResults = new CollectionExpression("ORM_ActionResults", this);
		tWFileRevision = new CollectionExpression("ORM_tWFileRevision", this);
		details = new CollectionExpression("ORM_Details", this);
	}

	public TWProjectRevisionCriteria(PersistentSession session) {
		this(session.createCriteria(TWProjectRevision.class));
	}

	/**
	 * Takes the current session from VPServerDesignPersistentManager.
	 */
	public TWProjectRevisionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public TWProjectCriteria createTWProjectCriteria()

	{
		return new TWProjectCriteria(createCriteria("tWProject"));

	}

	public TWBranchCriteria createTWBranchCriteria()

	{
		return new TWBranchCriteria(createCriteria("tWBranch"));

	}

	public TWProcessActionResultCriteria createActionResultsCriteria()

	{
		return new TWProcessActionResultCriteria(
				createCriteria("ORM_ActionResults"));

	}

	public TWFileRevisionCriteria createTWFileRevisionCriteria()

	{
		return new TWFileRevisionCriteria(createCriteria("ORM_tWFileRevision"));

	}

	public TWProjectRevisionDetailCriteria createDetailsCriteria()

	{
		return new TWProjectRevisionDetailCriteria(createCriteria("ORM_Details"));

	}

	public TWProjectRevision uniqueTWProjectRevision() {
		return (TWProjectRevision) super.uniqueResult();
	}

	/**
	 * The typed array is sized to the list, so an empty result gives a zero-length array rather
	 * than null.
	 */
	public TWProjectRevision[] listTWProjectRevision() {
		java.util.List list = super.list();
		return (TWProjectRevision[]) list
				.toArray(new TWProjectRevision[list.size()]);
	}

}
