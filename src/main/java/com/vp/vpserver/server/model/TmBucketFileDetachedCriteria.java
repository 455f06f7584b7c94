/*
 * Builds a session-free Hibernate criteria over TmBucketFile, whose public expressions name the
 * entity's properties and which starts restricted to the default organization. It is bound to a
 * session only when a result is requested.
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

public class TmBucketFileDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final LongExpression createDate;
	public final LongExpression size;
	public final StringExpression filePath;
	public final IntegerExpression userInfoId;
	public final IntegerExpression orgId;
	
	/**
	 * All the expressions share the one DetachedCriteria held by the superclass, so restrictions
	 * added through any of them combine in the same query.
	 */
	public TmBucketFileDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmBucketFile.class, com.vp.vpserver.server.model.TmBucketFileCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		createDate = new LongExpression("createDate", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added at construction, so no instance exists without the organization
		// filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmBucketFileDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmBucketFileCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		createDate = new LongExpression("createDate", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The filter is added on top of whatever restrictions aDetachedCriteria already holds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	/**
	 * Binds the criteria to the given session. Hibernate's uniqueResult returns null for no match
	 * and throws when more than one row matches.
	 */
	public TmBucketFile uniqueTmBucketFile(PersistentSession session) {
		return (TmBucketFile) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmBucketFile[] listTmBucketFile(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmBucketFile[]) list.toArray(new TmBucketFile[list.size()]);
	}
}
