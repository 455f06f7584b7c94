/*
 * Builds a detached Hibernate criteria for SharedDocument whose public expression fields name the
 * entity's properties, so callers can add restrictions through them before running it. Each
 * constructor applies eq with the default organization id to orgId first, which scopes every query
 * built from it to that organization, as the DAO's HQL queries are. uniqueSharedDocument and
 * listSharedDocument turn the accumulated criteria into an executable one on the given session and
 * return either one entity or an array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class SharedDocumentDetachedCriteria extends AbstractORMDetachedCriteria {
	public final StringExpression Id = new StringExpression("Id", this.getDetachedCriteria());
	public final org.orm.criteria.StringExpression shareId = new org.orm.criteria.StringExpression("shareId", this.getDetachedCriteria());
	/**
	 * This field is initialized in its declaration, which runs after the superclass constructor
	 * and before either constructor body. orgId therefore already exists when a body calls eq on
	 * it.
	 */
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final IntegerExpression diagramId;
	public final StringExpression name;
	public final ShortExpression kind;
	public final IntegerExpression sharedFromUserInfoId;
	public final StringExpression SharedToEmail;
	public final org.orm.criteria.StringExpression description;
	public final CharacterExpression type;
	public final CharacterExpression permission;
	
	public SharedDocumentDetachedCriteria() {
		super(com.vp.vpserver.server.model.SharedDocument.class, com.vp.vpserver.server.model.SharedDocumentCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		// The remaining expressions are bound to the detached criteria that the superclass
		// constructor set up, so restrictions made through any field land in one query.
		SharedToEmail = new StringExpression("SharedToEmail", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		sharedFromUserInfoId = new IntegerExpression("sharedFromUserInfoId", this.getDetachedCriteria());
		type = new CharacterExpression("type", this.getDetachedCriteria());
		permission = new CharacterExpression("permission", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		description = new org.orm.criteria.StringExpression("description", this.getDetachedCriteria());
		
	}
	
	public SharedDocumentDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a DetachedCriteria built elsewhere, and the organization restriction is added on
		// top of whatever it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.SharedDocumentCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		SharedToEmail = new StringExpression("SharedToEmail", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
		sharedFromUserInfoId = new IntegerExpression("sharedFromUserInfoId", this.getDetachedCriteria());
		type = new CharacterExpression("type", this.getDetachedCriteria());
		permission = new CharacterExpression("permission", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		kind = new ShortExpression("kind", this.getDetachedCriteria());
		description = new org.orm.criteria.StringExpression("description", this.getDetachedCriteria());
	}
	
	/**
	 * Hibernate uniqueResult gives null when nothing matches and throws when more than one row
	 * does.
	 */
	public SharedDocument uniqueSharedDocument(PersistentSession session) {
		return (SharedDocument) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public SharedDocument[] listSharedDocument(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// Presized array of exactly list.size() elements; an empty result gives a zero-length
		// array.
		return (SharedDocument[]) list.toArray(new SharedDocument[list.size()]);
	}
}
