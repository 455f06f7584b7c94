/*
 * Runs session-bound queries over UxUserStoryEstimation. The no-arg constructor takes the session
 * from the VPServerDesignPersistentManager singleton, the session constructor creates a Hibernate
 * Criteria for the entity, and the Criteria constructor binds every expression field to it. That
 * last constructor also restricts orgId to the default organization, so each query built here sees
 * only that organization's estimations.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryEstimationCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression orgId;
	public final FloatExpression days;
	public final StringExpression remark;
	public final IntegerExpression userInfoId;
	
	public UxUserStoryEstimationCriteria(Criteria criteria) {
		super(criteria);
		this.Id = new IntegerExpression("Id", this);
		// userStoryId compares the linked story's key through the dotted path userStory.Id, while
		// userStory works on the association itself.
		this.userStoryId = new IntegerExpression("userStory.Id", this);
		this.userStory = new AssociationExpression("userStory", this);
		this.orgId = new IntegerExpression("orgId", this);
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.days = new FloatExpression("days", this);
		this.remark = new StringExpression("remark", this);
		this.userInfoId = new IntegerExpression("userInfoId", this);
	}
	
	public UxUserStoryEstimationCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryEstimation.class));
	}
	
	/**
	 * Can fail with PersistentException when the shared manager cannot supply a session.
	 */
	public UxUserStoryEstimationCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Joins the userStory association; conditions on the returned UxUserStoryCriteria narrow which
	 * estimations match.
	 */
	public UxUserStoryCriteria createUserStoryCriteria() {
		return new UxUserStoryCriteria(createCriteria("userStory"));
	}
	
	/**
	 * Returns the single matching estimation, or null when none matches.
	 */
	public UxUserStoryEstimation uniqueUxUserStoryEstimation() {
		return (UxUserStoryEstimation) super.uniqueResult();
	}
	
	/**
	 * Copies the query rows into an array sized by the list; an empty result gives an empty array.
	 */
	public UxUserStoryEstimation[] listUxUserStoryEstimation() {
		List list = super.list();
		return (UxUserStoryEstimation[]) list.toArray(new UxUserStoryEstimation[list.size()]);
	}
}
