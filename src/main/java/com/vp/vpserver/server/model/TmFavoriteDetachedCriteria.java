/*
 * Builds a session-independent Hibernate DetachedCriteria over TmFavorite, whose public expression
 * fields each add restrictions on one property. Both constructors pin the criteria to the default
 * organization before callers add anything. The two query methods attach the criteria to a
 * supplied session and return either one record or an array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmFavoriteDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is created on the same underlying detached criteria, so restrictions set
	 * through different fields end up combined in one query.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression userInfoId;
	public final StringExpression name;
	public final IntegerExpression milestoneId;
	public final LongExpression modifiedAt;
	public final IntegerExpression tagId;
	public final IntegerExpression orgId;
	public final IntegerExpression favoriteId;

	public TmFavoriteDetachedCriteria() {
		super(
				com.vp.vpserver.server.model.TmFavorite.class,
				com.vp.vpserver.server.model.TmFavoriteCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId",
				this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId",
				this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added during construction, so every query built from this object is limited to the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modifiedAt = new LongExpression("modifiedAt",
				this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		favoriteId = new IntegerExpression("favoriteId", this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing criteria and still adds the organization restriction; if the wrapped
	 * criteria already limits orgId, both restrictions apply.
	 */
	public TmFavoriteDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria,
				com.vp.vpserver.server.model.TmFavoriteCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId",
				this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId",
				this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modifiedAt = new LongExpression("modifiedAt",
				this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		favoriteId = new IntegerExpression("favoriteId", this.getDetachedCriteria());
	}

	/**
	 * Expects at most one matching row; use listTmFavorite when several favorites may match.
	 */
	public TmFavorite uniqueTmFavorite(PersistentSession session) {
		return (TmFavorite) super.createExecutableCriteria(session)
				.uniqueResult();
	}

	/**
	 * An empty result gives a zero-length array.
	 */
	public TmFavorite[] listTmFavorite(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmFavorite[]) list.toArray(new TmFavorite[list.size()]);
	}
}
