/*
 * Criteria over WebDiagramPage that can be assembled without a session and executed later against
 * one. Both constructors create expressions for Id, orgId, name and pageId on the underlying
 * DetachedCriteria and restrict orgId to the default organization at once. Callers narrow the
 * query through the public expressions, then pass a session to uniqueWebDiagramPage or
 * listWebDiagramPage.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramPageDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression pageId;
	
	public WebDiagramPageDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebDiagramPage.class, com.vp.vpserver.server.model.WebDiagramPageCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added during construction so that every query built from this object is confined to the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		pageId = new StringExpression("pageId", this.getDetachedCriteria());
	}
	
	public WebDiagramPageDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramPageCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// A criteria handed in by the caller gets the same organization restriction on top of
		// whatever it already holds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		pageId = new StringExpression("pageId", this.getDetachedCriteria());
	}
	
	public WebDiagramPage uniqueWebDiagramPage(PersistentSession session) {
		// Returns null when no row matches and, under Hibernate, throws when more than one row
		// does.
		return (WebDiagramPage) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public WebDiagramPage[] listWebDiagramPage(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (WebDiagramPage[]) list.toArray(new WebDiagramPage[list.size()]);
	}
}
