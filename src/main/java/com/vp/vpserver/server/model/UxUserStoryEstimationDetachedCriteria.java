/*
 * Detached Hibernate criteria over UxUserStoryEstimation, exposing one typed expression per mapped
 * property for callers to add restrictions. Both constructors add an equality restriction on orgId
 * for the default organization, so any query built from this object carries that restriction.
 * createUserStoryCriteria joins to the related user story. uniqueUxUserStoryEstimation and
 * listUxUserStoryEstimation bind the accumulated restrictions to a caller-supplied session and run
 * them.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryEstimationDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression orgId;
	public final FloatExpression days;
	public final StringExpression remark;
	public final IntegerExpression userInfoId;
	
	/**
	 * Builds a fresh criteria rooted at UxUserStoryEstimation.
	 */
	public UxUserStoryEstimationDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUserStoryEstimation.class, com.vp.vpserver.server.model.UxUserStoryEstimationCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The "userStory.Id" path reaches the user story's id through the association, so
		// filtering on it needs no explicit join.
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		
		//organization filter
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added while the object is being built. Further restrictions from
		// callers are combined with it, not put in its place.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		days = new FloatExpression("days", this.getDetachedCriteria());
		remark = new StringExpression("remark", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	public UxUserStoryEstimationDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria, for example a sub-criteria created through an
		// association. The organization filter is added to that criteria as well.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryEstimationCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		
		//organization filter
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		days = new FloatExpression("days", this.getDetachedCriteria());
		remark = new StringExpression("remark", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
	}
	
	public UxUserStoryDetachedCriteria createUserStoryCriteria() {
		// createCriteria("userStory") opens a sub-criteria on the association. Restrictions added
		// through the returned object apply to the joined user story.
		return new UxUserStoryDetachedCriteria(createCriteria("userStory"));
	}
	
	public UxUserStoryEstimation uniqueUxUserStoryEstimation(PersistentSession session) {
		// In Hibernate, uniqueResult() returns null when nothing matches and throws when more than
		// one row matches.
		return (UxUserStoryEstimation) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxUserStoryEstimation[] listUxUserStoryEstimation(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result gives a zero-length array.
		return (UxUserStoryEstimation[]) list.toArray(new UxUserStoryEstimation[list.size()]);
	}
}
