/*
 * Holds a Hibernate query over VPProjectPublish that is built without a session and bound to one
 * only when executed. Its public expression fields let callers add a restriction per property.
 * Both constructors register these expressions on the underlying DetachedCriteria. Both also
 * restrict orgId to the default organization at once, so results are scoped to that organization
 * before any caller restriction.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPProjectPublishDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is tied to the property name passed as its string, and those names must
	 * match the VPProjectPublish mapping. Restrictions added through any of them go onto the same
	 * detached criteria.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression userInfoId;
	public final StringExpression urlSlug;
	public final StringExpression projectTwId;
	public final ShortExpression accessType;
	public final StringExpression publishId;
	public final StringExpression branchTwId;
	public final BooleanExpression isLocked;
	public final LongExpression publishDate;
	
	public VPProjectPublishDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPProjectPublish.class, com.vp.vpserver.server.model.VPProjectPublishCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId =  new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied during construction, so a caller cannot build this criteria without the
		// organization filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		urlSlug = new StringExpression("urlSlug", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		accessType = new ShortExpression("accessType", this.getDetachedCriteria());
		publishId = new StringExpression("publishId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		isLocked = new BooleanExpression("isLocked", this.getDetachedCriteria());
		publishDate = new LongExpression("publishDate", this.getDetachedCriteria());
	}
	
	public VPProjectPublishDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria and adds the same expressions and organization
		// restriction to whatever it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.VPProjectPublishCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId =  new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		urlSlug = new StringExpression("urlSlug", this.getDetachedCriteria());
		projectTwId = new StringExpression("projectTwId", this.getDetachedCriteria());
		accessType = new ShortExpression("accessType", this.getDetachedCriteria());
		publishId = new StringExpression("publishId", this.getDetachedCriteria());
		branchTwId = new StringExpression("branchTwId", this.getDetachedCriteria());
		isLocked = new BooleanExpression("isLocked", this.getDetachedCriteria());
		publishDate = new LongExpression("publishDate", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the criteria to the given session and expects at most one row. Hibernate's
	 * uniqueResult returns null when nothing matches and throws when more than one row matches.
	 */
	public VPProjectPublish uniqueVPProjectPublish(PersistentSession session) {
		return (VPProjectPublish) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public VPProjectPublish[] listVPProjectPublish(PersistentSession session) {
		// An empty result becomes an empty array.
		List list = super.createExecutableCriteria(session).list();
		return (VPProjectPublish[]) list.toArray(new VPProjectPublish[list.size()]);
	}
}
