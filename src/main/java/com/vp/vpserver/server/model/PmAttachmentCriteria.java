/*
 * Builds a session-bound criteria query over PmAttachment that is limited to the default
 * organization. The constructors chain: the no-argument form gets the current session from
 * VPServerDesignPersistentManager, the session form creates a criteria for PmAttachment, and the
 * Criteria form binds each property expression to this object and adds the orgId restriction.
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

public class PmAttachmentCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final StringExpression name;
	public final LongExpression size;
	public final StringExpression filePath;
	public final IntegerExpression orgId;
	public final StringExpression mimeType;
	public final LongExpression createdAt;
	
	public PmAttachmentCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		name = new StringExpression("name", this);
		size = new LongExpression("size", this);
		filePath = new StringExpression("filePath", this);
		orgId = new IntegerExpression("orgId", this);
		// Because this restriction is applied in the constructor, uniquePmAttachment and
		// listPmAttachment only return attachments whose orgId equals the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		mimeType = new StringExpression("mimeType", this);
		createdAt = new LongExpression("createdAt", this);
	}
	
	public PmAttachmentCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.PmAttachment.class));
	}
	
	public PmAttachmentCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmAttachment uniquePmAttachment() {
		return (PmAttachment) super.uniqueResult();
	}
	
	public PmAttachment[] listPmAttachment() {
		java.util.List list = super.list();
		return (PmAttachment[]) list.toArray(new PmAttachment[list.size()]);
	}
}
