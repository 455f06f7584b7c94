/*
 * Provides a typed criteria query over TmBucketFile rows, limited to the default organization from
 * the moment it is built. The no-argument constructor takes the manager's current session, which
 * creates a criteria for TmBucketFile; the main constructor then binds an expression to each
 * property. Callers add restrictions through the public fields and then call uniqueTmBucketFile or
 * listTmBucketFile.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmBucketFileCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final LongExpression createDate;
	public final LongExpression size;
	public final StringExpression filePath;
	public final IntegerExpression userInfoId;
	public final IntegerExpression orgId;
	
	/**
	 * Main constructor that the other two chain into. The org restriction is added only after the
	 * orgId expression exists, so it must stay after that assignment.
	 */
	public TmBucketFileCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		name = new StringExpression("name", this);
		createDate = new LongExpression("createDate", this);
		size = new LongExpression("size", this);
		filePath = new StringExpression("filePath", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public TmBucketFileCriteria(PersistentSession session) {
		this(session.createCriteria(TmBucketFile.class));
	}
	
	/**
	 * Uses the manager's current session, so a failure to obtain it is thrown here as
	 * PersistentException.
	 */
	public TmBucketFileCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Casts the single criteria result to TmBucketFile, including any restriction added through
	 * the public fields.
	 */
	public TmBucketFile uniqueTmBucketFile() {
		return (TmBucketFile) super.uniqueResult();
	}
	
	/**
	 * Copies the matching rows into a typed array; no match yields a zero-length array.
	 */
	public TmBucketFile[] listTmBucketFile() {
		java.util.List list = super.list();
		return (TmBucketFile[]) list.toArray(new TmBucketFile[list.size()]);
	}
}
