/*
 * Builds TtsHistory queries that hold no session and are always limited to the default
 * organization. Each constructor wraps a DetachedCriteria, creates one expression per mapped
 * property and adds an orgId equality restriction at once, so any filter a caller adds later
 * through the public expressions is joined to it. The query runs only when uniqueTtsHistory or
 * listTtsHistory binds it to a session the caller supplies.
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

public class TtsHistoryDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression wordCount;
	public final StringExpression content;
	public final LongExpression createdAt;
	public final IntegerExpression orgId;
	
	public TtsHistoryDetachedCriteria() {
		super(com.vp.vpserver.server.model.TtsHistory.class, com.vp.vpserver.server.model.TtsHistoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// orgId must be assigned before this call; a caller who later adds a different orgId.eq
		// gets no rows, since both restrictions must hold.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		content = new StringExpression("content", this.getDetachedCriteria());
		createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
		wordCount = new IntegerExpression("wordCount", this.getDetachedCriteria());
	}
	
	/**
	 * Same setup as the no-argument constructor, but over an existing DetachedCriteria, which
	 * thereby also gains the organization restriction.
	 */
	public TtsHistoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TtsHistoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		content = new StringExpression("content", this.getDetachedCriteria());
		createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
		wordCount = new IntegerExpression("wordCount", this.getDetachedCriteria());
	}
	
	public TtsHistory uniqueTtsHistory(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (com.vp.vpserver.server.model.TtsHistory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TtsHistory[] listTtsHistory(PersistentSession session) {
		// Gives an empty array when no row matches.
		List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.TtsHistory[]) list.toArray(new com.vp.vpserver.server.model.TtsHistory[list.size()]);
	}
}
