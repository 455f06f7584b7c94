/*
 * Typed Hibernate criteria for querying WebDocumentLog. It exposes one expression per property,
 * each bound to this criteria, so restrictions added through different fields are combined into
 * one query. Every constructor path ends in the Criteria constructor, which forces orgId to equal
 * the default organization id. Results come back either as a single object or as an array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDocumentLogCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression projectId;
	public final StringExpression name;
	public final StringExpression documentId;
	public final StringExpression documentType;
	public final StringExpression mode;
	public final StringExpression username;
	public final BooleanExpression deleted;
	public final LongExpression logAt;
	public final IntegerExpression kind;
	public final BooleanExpression documentDeleted;
	
	/**
	 * This is the constructor the other two chain into. The organization restriction is therefore
	 * applied whichever constructor is used.
	 */
	public WebDocumentLogCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this);
		name = new StringExpression("name", this);
		documentId = new StringExpression("documentId", this);
		documentType = new StringExpression("documentType", this);
		mode = new StringExpression("mode", this);
		username = new StringExpression("username", this);
		deleted = new BooleanExpression("deleted", this);
		logAt = new LongExpression("logAt", this);
		kind = new IntegerExpression("kind", this);
		documentDeleted = new BooleanExpression("documentDeleted", this);
	}
	
	/**
	 * The criteria is created on the given session, so it runs within that session.
	 */
	public WebDocumentLogCriteria(PersistentSession session) {
		this(session.createCriteria(WebDocumentLog.class));
	}
	
	/**
	 * The session is taken from the shared manager, and that call may throw PersistentException.
	 */
	public WebDocumentLogCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebDocumentLog uniqueWebDocumentLog() {
		// The result is null when nothing matches. When several rows match, Hibernate's
		// uniqueResult throws.
		return (WebDocumentLog) super.uniqueResult();
	}
	
	public WebDocumentLog[] listWebDocumentLog() {
		java.util.List list = super.list();
		// The array is sized from the list, so no match gives an empty array rather than null.
		return (WebDocumentLog[]) list.toArray(new WebDocumentLog[list.size()]);
	}
}
