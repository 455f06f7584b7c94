/*
 * Builds Hibernate criteria queries over UxReference rows, with one typed expression per property
 * that callers restrict before calling uniqueUxReference or listUxReference. Every instance starts
 * out limited to the default organization id from InstanceConfig.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxReferenceCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression path;
	public final StringExpression description;
	public final ShortExpression refType;
	public final StringExpression contentType;
	public final IntegerExpression listIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression referenceId;
	public final StringExpression modelId;
	
	public UxReferenceCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Applying the organization filter in the constructor means each query built through any
		// constructor is already limited to that organization before callers add their own
		// restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		path = new StringExpression("path", this);
		description = new StringExpression("description", this);
		refType = new ShortExpression("refType", this);
		contentType = new StringExpression("contentType", this);
		listIndex = new IntegerExpression("listIndex", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		referenceId = new IntegerExpression("referenceId", this);
		modelId = new StringExpression("modelId", this);
	}
	
	public UxReferenceCriteria(PersistentSession session) {
		this(session.createCriteria(UxReference.class));
	}
	
	/**
	 * Takes its session from the shared persistent manager; getting that session may throw
	 * PersistentException.
	 */
	public UxReferenceCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Hibernate's uniqueResult gives null when no row matches and throws when more than one does.
	 */
	public UxReference uniqueUxReference() {
		return (UxReference) super.uniqueResult();
	}
	
	public UxReference[] listUxReference() {
		List<?> list = super.list();
		// An empty result yields an empty array, not null.
		return list.toArray(new UxReference[list.size()]);
	}
}
