/*
 * Builds Hibernate criteria queries over TmAttachment, with one typed expression for each
 * persistent property. The no-argument constructor gets the current session from
 * VPServerDesignPersistentManager. The session constructor creates a Criteria for TmAttachment,
 * and the Criteria constructor attaches the expressions to it. Restrictions added through the
 * expressions build up on that single Criteria until uniqueTmAttachment or listTmAttachment runs
 * it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmAttachmentCriteria extends AbstractORMCriteria {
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
	
	public TmAttachmentCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		name = new StringExpression("name", this);
		size = new LongExpression("size", this);
		filePath = new StringExpression("filePath", this);
		orgId = new IntegerExpression("orgId", this);
		// Every instance starts restricted to the default organization, before any caller
		// restriction is added, so results are limited to that organization's attachments.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		deleted = new BooleanExpression("deleted", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		mimeType = new StringExpression("mimeType", this);
		diagramId = new StringExpression("diagramId", this);
		boundX = new IntegerExpression("boundX", this);
		boundY = new IntegerExpression("boundY", this);
		boundWidth = new IntegerExpression("boundWidth", this);
		boundHeight = new IntegerExpression("boundHeight", this);
		stateId = new StringExpression("stateId", this);
		projectId = new StringExpression("projectId", this);
		twFileId = new StringExpression("twFileId", this);
		vpReferenceId = new StringExpression("vpReferenceId", this);
		md5 = new StringExpression("md5", this);
	}
	
	public TmAttachmentCriteria(PersistentSession session) {
		this(session.createCriteria(TmAttachment.class));
	}
	
	public TmAttachmentCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmAttachment uniqueTmAttachment() {
		// Casts the single result of the accumulated restrictions to TmAttachment.
		return (TmAttachment) super.uniqueResult();
	}
	
	public TmAttachment[] listTmAttachment() {
		// Copies the result list into a typed array of the same length, zero-length when nothing
		// matches.
		List list = super.list();
		return (TmAttachment[]) list.toArray(new TmAttachment[list.size()]);
	}
}
