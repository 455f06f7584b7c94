/*
 * Describes a PmActivity query whose restrictions are set up before any session exists and which
 * can later be run against a given PersistentSession. Each public field wraps one mapped property
 * of PmActivity and is bound to the detached criteria obtained from getDetachedCriteria(). Both
 * constructors call orgId.eq with InstanceConfig.getDefaultOrganizationId() before returning, so
 * every instance starts out limited to the default organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmActivityDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * The fields are public and final so callers can add restrictions directly, the same way the
	 * constructor calls orgId.eq. Each expression is built on the shared detached criteria, so
	 * restrictions accumulate in one query.
	 */
	public final IntegerExpression id;
	public final StringExpression activityId;
	public final ShortExpression activityType;
	public final StringExpression name;
	public final StringExpression description;
	public final IntegerExpression authorUserInfoId;
	public final StringExpression author;
	public final LongExpression lastUpdatedAt;
	public final StringExpression version;
	public final FloatExpression vpVersion;
	public final StringExpression category;
	public final ShortExpression visibility;
	public final ShortExpression availableType;
	public final StringExpression filePath;
	/**
	 * Each constructor already restricts this to the default organization, so callers do not need
	 * to add the organization filter themselves.
	 */
	public final IntegerExpression orgId;
	
	public PmActivityDetachedCriteria() {
		super(com.vp.vpserver.server.model.PmActivity.class, com.vp.vpserver.server.model.PmActivityCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		activityId = new StringExpression("activityId", this.getDetachedCriteria());
		activityType = new ShortExpression("activityType", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		authorUserInfoId = new IntegerExpression("authorUserInfoId", this.getDetachedCriteria());
		author = new StringExpression("author", this.getDetachedCriteria());
		lastUpdatedAt = new LongExpression("lastUpdatedAt", this.getDetachedCriteria());
		version = new StringExpression("version", this.getDetachedCriteria());
		vpVersion = new FloatExpression("vpVersion", this.getDetachedCriteria());
		category = new StringExpression("category", this.getDetachedCriteria());
		visibility = new ShortExpression("visibility", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		availableType = new ShortExpression("availableType", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a DetachedCriteria supplied by the caller instead of creating a new one for
	 * PmActivity. The organization restriction is still added, so it applies even to a criteria
	 * built elsewhere.
	 */
	public PmActivityDetachedCriteria(org.hibernate.criterion.DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmActivityCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		activityId = new StringExpression("activityId", this.getDetachedCriteria());
		activityType = new ShortExpression("activityType", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		authorUserInfoId = new IntegerExpression("authorUserInfoId", this.getDetachedCriteria());
		author = new StringExpression("author", this.getDetachedCriteria());
		lastUpdatedAt = new LongExpression("lastUpdatedAt", this.getDetachedCriteria());
		version = new StringExpression("version", this.getDetachedCriteria());
		vpVersion = new FloatExpression("vpVersion", this.getDetachedCriteria());
		category = new StringExpression("category", this.getDetachedCriteria());
		visibility = new ShortExpression("visibility", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		availableType = new ShortExpression("availableType", this.getDetachedCriteria());
	}
	
	/**
	 * Builds an executable criteria bound to the given session and casts its single result to
	 * PmActivity. The session must be usable at the moment this runs, not when the restrictions
	 * were added.
	 */
	public PmActivity uniquePmActivity(PersistentSession session) {
		return (PmActivity) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Like uniquePmActivity, but copies every match into a typed array, which is empty when
	 * nothing matches.
	 */
	public PmActivity[] listPmActivity(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmActivity[]) list.toArray(new PmActivity[list.size()]);
	}
}
