/*
 * Detached criteria for PmAttachment whose public expression fields each add restrictions on one
 * mapped property of the wrapped Hibernate DetachedCriteria. Both constructors add an equality
 * test on orgId against the default organization while building the fields, so every query built
 * from an instance is limited to that organization. The list and unique methods bind the tree to a
 * given session to run it.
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

/**
 * This class is used to construct a detached "criteria tree" for
 * the PmAttachment instances.
 * You may use this class to create detached criterion that
 * may be executed later, in the context of another
 * database session.
 */
public class PmAttachmentDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * All expressions are bound to the same underlying DetachedCriteria, so restrictions set
	 * through different fields combine in one query.
	 */
	public final IntegerExpression id;
	public final StringExpression name;
	public final LongExpression size;
	public final StringExpression filePath;
	public final IntegerExpression orgId;
	public final StringExpression mimeType;
	public final LongExpression createdAt;
	
	public PmAttachmentDetachedCriteria() {
		super(PmAttachment.class, PmAttachmentCriteria.class);
		
		id = new IntegerExpression("id", getDetachedCriteria());
		name = new StringExpression("name", getDetachedCriteria());
		size = new LongExpression("size", getDetachedCriteria());
		filePath = new StringExpression("filePath", getDetachedCriteria());
		orgId = new IntegerExpression("orgId", getDetachedCriteria());
		// Added at construction, so any orgId restriction a caller adds later sits alongside this
		// one rather than replacing it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		mimeType = new StringExpression("mimeType", getDetachedCriteria());
		createdAt = new LongExpression("createdAt", getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the default-organization restriction to
	 * it, so a tree that already tests orgId keeps both tests.
	 */
	public PmAttachmentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, PmAttachmentCriteria.class);
		
		id = new IntegerExpression("id", getDetachedCriteria());
		name = new StringExpression("name", getDetachedCriteria());
		size = new LongExpression("size", getDetachedCriteria());
		filePath = new StringExpression("filePath", getDetachedCriteria());
		orgId = new IntegerExpression("orgId", getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		mimeType = new StringExpression("mimeType", getDetachedCriteria());
		createdAt = new LongExpression("createdAt", getDetachedCriteria());
	}
	
	/**
	 * uniqueResult gives null when no row matches and throws when more than one does.
	 */
	public PmAttachment uniquePmAttachment(PersistentSession session) {
		return (PmAttachment) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the tree on the given session and returns every match as a typed array, empty when
	 * none.
	 */
	public PmAttachment[] listPmAttachment(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (PmAttachment[]) list.toArray(new PmAttachment[list.size()]);
	}
}
