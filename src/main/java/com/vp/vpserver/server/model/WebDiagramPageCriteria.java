/*
 * Session-bound criteria for WebDiagramPage, restricted to the default organization when it is
 * built. The no-argument constructor takes the manager's current session, the session constructor
 * opens a criteria on WebDiagramPage, and the Criteria constructor creates the expressions.
 * Results come back typed through uniqueWebDiagramPage and listWebDiagramPage.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class WebDiagramPageCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression pageId;
	
	public WebDiagramPageCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Placed in the constructor that the other two chain to, so all three entry points carry
		// the orgId restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		pageId = new StringExpression("pageId", this);
	}
	
	public WebDiagramPageCriteria(PersistentSession session) {
		this(session.createCriteria(WebDiagramPage.class));
	}
	
	public WebDiagramPageCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public WebDiagramPage uniqueWebDiagramPage() {
		return (WebDiagramPage) super.uniqueResult();
	}
	
	public WebDiagramPage[] listWebDiagramPage() {
		List list = super.list();
		return (WebDiagramPage[]) list.toArray(new WebDiagramPage[list.size()]);
	}
}
