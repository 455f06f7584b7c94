/*
 * Builds Hibernate criteria queries over WebDiagramRevision, with one expression per mapped
 * property for callers to add restrictions. Each constructor ends in the Criteria constructor,
 * which restricts orgId to the default organization. The no-argument form uses the manager's
 * current session. The session form creates a criteria for the class, and the Criteria form wraps
 * one supplied by a parent criteria.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramRevisionCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression diagramId;
	public final AssociationExpression diagram;
	public final IntegerExpression orgId;
	public final IntegerExpression revision;
	public final LongExpression modifiedAt;
	public final IntegerExpression updateByUserInfoId;
	public final StringExpression updateByUserEmail;
		
	public WebDiagramRevisionCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		diagramId = new IntegerExpression("diagram.Id", this);
		diagram = new AssociationExpression("diagram", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any caller condition, so every list or unique result is limited to the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		revision = new IntegerExpression("revision", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		updateByUserInfoId = new IntegerExpression("updateByUserInfoId", this);
		updateByUserEmail = new StringExpression("updateByUserEmail", this);
	}
	
	public WebDiagramRevisionCriteria(PersistentSession session) {
		this(session.createCriteria(WebDiagramRevision.class));
	}
	
	public WebDiagramRevisionCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Joins to the owning diagram; restrictions on the returned criteria filter revisions by their
	 * WebDiagram's properties.
	 */
	public WebDiagramCriteria createDiagramCriteria() {
		return new WebDiagramCriteria(createCriteria("diagram"));
	}
	
	/**
	 * Returns null when nothing matches, and Hibernate throws if more than one revision matches.
	 */
	public WebDiagramRevision uniqueWebDiagramRevision() {
		return (WebDiagramRevision) super.uniqueResult();
	}
	
	/**
	 * No matches give an empty array, not null.
	 */
	public WebDiagramRevision[] listWebDiagramRevision() {
		java.util.List list = super.list();
		return (WebDiagramRevision[]) list.toArray(new WebDiagramRevision[list.size()]);
	}
}
