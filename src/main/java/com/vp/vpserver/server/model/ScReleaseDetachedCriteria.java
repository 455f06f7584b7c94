/*
 * Builds ScRelease criteria restricted to the default organization. Both constructors add orgId =
 * InstanceConfig.getDefaultOrganizationId() as soon as the orgId expression exists. Each public
 * expression field binds one property name to the shared DetachedCriteria, so conditions added
 * through them accumulate on it. Sub-criteria for cards and user stories open on the collection
 * paths, and the list and unique methods bind the criteria to a session to run it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScReleaseDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;

	public final IntegerExpression projectId;
	public final StringExpression name;
	public final IntegerExpression releaseId;
	public final IntegerExpression listIndex;
	public final LongExpression releaseDate;
	public final LongExpression modifiedAt;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final CollectionExpression card;
	public final CollectionExpression userStories;

	public ScReleaseDetachedCriteria() {
		super(com.vp.vpserver.server.model.ScRelease.class, com.vp.vpserver.server.model.ScReleaseCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());

		this.projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		this.name = new StringExpression("name", this.getDetachedCriteria());
		this.releaseId = new IntegerExpression("releaseId", this.getDetachedCriteria());
		this.listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		this.releaseDate = new LongExpression("releaseDate", this.getDetachedCriteria());
		this.modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		this.vpId = new StringExpression("vpId", this.getDetachedCriteria());
		this.baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		// The collection expressions use the ORM_ property names, matching the paths that
		// createCardCriteria and createUserStoriesCriteria join on.
		card = new CollectionExpression("ORM_Card", this.getDetachedCriteria());
		userStories = new CollectionExpression("ORM_UserStories", this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing DetachedCriteria, as other classes' create...Criteria methods do with a
	 * sub-criteria. The organization restriction is added to the wrapped criteria too, so a joined
	 * release is filtered the same way.
	 */
	public ScReleaseDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.ScReleaseCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());

		this.projectId = new IntegerExpression("projectId", this.getDetachedCriteria());
		this.name = new StringExpression("name", this.getDetachedCriteria());
		this.releaseId = new IntegerExpression("releaseId", this.getDetachedCriteria());
		this.listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		this.releaseDate = new LongExpression("releaseDate", this.getDetachedCriteria());
		this.modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		this.vpId = new StringExpression("vpId", this.getDetachedCriteria());
		this.baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		card = new CollectionExpression("ORM_Card", this.getDetachedCriteria());
		userStories = new CollectionExpression("ORM_UserStories", this.getDetachedCriteria());
	}

	/**
	 * Opens a sub-criteria on the ORM_Card path and wraps it. Conditions set on the returned
	 * object constrain the cards joined to each release.
	 */
	public com.vp.vpserver.server.model.ScCardDetachedCriteria createCardCriteria() {
		return new com.vp.vpserver.server.model.ScCardDetachedCriteria(createCriteria("ORM_Card"));
	}

	public com.vp.vpserver.server.model.UxUserStoryDetachedCriteria createUserStoriesCriteria() {
		return new com.vp.vpserver.server.model.UxUserStoryDetachedCriteria(createCriteria("ORM_UserStories"));
	}

	/**
	 * Runs the criteria in the given session. Hibernate's uniqueResult returns null when nothing
	 * matches and throws when more than one row does.
	 */
	public ScRelease uniqueScRelease(PersistentSession session) {
		return (ScRelease) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Returns all matches as a typed array, zero-length when there are none.
	 */
	public ScRelease[] listScRelease(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (ScRelease[]) list.toArray(new ScRelease[list.size()]);
	}
}
