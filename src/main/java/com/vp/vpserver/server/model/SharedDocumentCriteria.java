/*
 * Builds an executable criteria query over SharedDocument whose public expression fields add
 * restrictions per property. Both the session-taking and no-argument constructors chain to the
 * Criteria constructor, and it pins orgId to InstanceConfig's default organization. As a result,
 * every instance returns only that organization's rows. uniqueSharedDocument and
 * listSharedDocument run the accumulated restrictions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class SharedDocumentCriteria extends AbstractORMCriteria {
	
	public final StringExpression Id;
	public final StringExpression shareId;
	public final IntegerExpression orgId;
	public final StringExpression SharedToEmail;
	public final IntegerExpression diagramId;
	public final IntegerExpression sharedFromUserInfoId;
	public final CharacterExpression type;
	public final CharacterExpression permission;
	public final StringExpression name;
	public final ShortExpression kind;
	public final StringExpression description;
	
	public SharedDocumentCriteria(Criteria criteria) {
		super(criteria);
		Id = new StringExpression("Id", this);
		shareId = new StringExpression("shareId", this);
		orgId = new IntegerExpression("orgId", this);
		// Adds the default-organization equality restriction as soon as orgId exists. Because
		// criteria restrictions are combined with AND, a caller's own orgId condition can only
		// narrow results within this organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		SharedToEmail = new StringExpression("SharedToEmail", this);
		diagramId = new IntegerExpression("diagramId", this);
		sharedFromUserInfoId = new IntegerExpression("sharedFromUserInfoId", this);
		type = new CharacterExpression("type", this);
		permission = new CharacterExpression("permission", this);
		name = new StringExpression("name", this);
		kind = new ShortExpression("kind", this);
		description = new StringExpression("description", this);
	}
	
	public SharedDocumentCriteria(PersistentSession session) {
		this(session.createCriteria(SharedDocument.class));
	}
	
	public SharedDocumentCriteria() throws PersistentException {
		// Takes the manager's current session, which can throw PersistentException before any
		// criteria is created.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
	 * does.
	 */
	public SharedDocument uniqueSharedDocument() {
		return (SharedDocument) super.uniqueResult();
	}
	
	public SharedDocument[] listSharedDocument() {
		// An empty result becomes a zero-length array.
		List list = super.list();
		return (SharedDocument[]) list.toArray(new SharedDocument[list.size()]);
	}
	
}
