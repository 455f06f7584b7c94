/*
 * Defines a detached criteria for TmAttachment whose constructors bind one typed expression to
 * each mapped property name. Each constructor also restricts orgId to the default organization.
 * Callers add further conditions through the public expression fields, then execute against a
 * session via uniqueTmAttachment or listTmAttachment. The property-name strings must match the
 * mapped properties.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmAttachmentDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each field wraps one property of the underlying detached criteria. Calling a comparison on
	 * it adds a restriction to this criteria, which is how orgId is filtered in the constructors.
	 */
	public final IntegerExpression Id;
	public final StringExpression name;
	public final LongExpression size;
	public final StringExpression filePath;
	public final IntegerExpression orgId;
	public final BooleanExpression deleted;
	public final LongExpression modifiedAt;
	public final StringExpression mimeType;
	public final StringExpression diagramId;
	public final IntegerExpression boundX;
	public final IntegerExpression boundY;
	public final IntegerExpression boundWidth;
	public final IntegerExpression boundHeight;
	public final StringExpression stateId;
	public final StringExpression projectId;
	public final StringExpression twFileId;
	public final StringExpression vpReferenceId;
	public final StringExpression md5;

	
	/**
	 * Builds a fresh detached criteria for TmAttachment. TmAttachmentCriteria.class is passed to
	 * the superclass along with it.
	 */
	public TmAttachmentDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmAttachment.class, com.vp.vpserver.server.model.TmAttachmentCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		
		name = new StringExpression("name", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Applied before any caller condition, so every instance starts limited to the default
		// organization. Callers cannot remove this restriction through the public fields.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		mimeType = new StringExpression("mimeType", this.getDetachedCriteria());
				
		diagramId = new StringExpression("diagramId", this.getDetachedCriteria());
		boundX = new IntegerExpression("boundX", this.getDetachedCriteria());
		boundY = new IntegerExpression("boundY", this.getDetachedCriteria());
		boundWidth = new IntegerExpression("boundWidth", this.getDetachedCriteria());
		boundHeight = new IntegerExpression("boundHeight", this.getDetachedCriteria());
		stateId = new StringExpression("stateId", this.getDetachedCriteria());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		twFileId = new StringExpression("twFileId", this.getDetachedCriteria());
		vpReferenceId = new StringExpression("vpReferenceId", this.getDetachedCriteria());	
		md5 = new StringExpression("md5", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria instead of creating one. It binds the same properties and
	 * adds the same org restriction to whatever that criteria already contains.
	 */
	public TmAttachmentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmAttachmentCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		
		name = new StringExpression("name", this.getDetachedCriteria());
		size = new LongExpression("size", this.getDetachedCriteria());
		filePath = new StringExpression("filePath", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added to the supplied criteria, so wrapping one that already filters orgId to another
		// value combines both restrictions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		mimeType = new StringExpression("mimeType", this.getDetachedCriteria());
						
		diagramId = new StringExpression("diagramId", this.getDetachedCriteria());
		boundX = new IntegerExpression("boundX", this.getDetachedCriteria());
		boundY = new IntegerExpression("boundY", this.getDetachedCriteria());
		boundWidth = new IntegerExpression("boundWidth", this.getDetachedCriteria());
		boundHeight = new IntegerExpression("boundHeight", this.getDetachedCriteria());
		stateId = new StringExpression("stateId", this.getDetachedCriteria());
		projectId = new StringExpression("projectId", this.getDetachedCriteria());
		twFileId = new StringExpression("twFileId", this.getDetachedCriteria());
		vpReferenceId = new StringExpression("vpReferenceId", this.getDetachedCriteria());	
		md5 = new StringExpression("md5", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the detached criteria to the given session and casts the single result to
	 * TmAttachment.
	 */
	public TmAttachment uniqueTmAttachment(PersistentSession session) {
		return (TmAttachment) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds to the session, runs the criteria and copies the rows into a typed array. No match
	 * yields a zero-length array.
	 */
	public TmAttachment[] listTmAttachment(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TmAttachment[]) list.toArray(new TmAttachment[list.size()]);
	}
}
