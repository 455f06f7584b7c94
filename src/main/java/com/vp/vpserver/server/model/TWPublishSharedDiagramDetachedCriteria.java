/*
 * Holds TWPublishSharedDiagram restrictions without a session, so a query can be built first and
 * run later against a session given to uniqueTWPublishSharedDiagram or listTWPublishSharedDiagram.
 * Both constructors add the default organization's orgId restriction, including the one that wraps
 * a DetachedCriteria from the caller. Sub-criteria for publishDiagram and sharedTo filter on the
 * joined rows.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;

public class TWPublishSharedDiagramDetachedCriteria extends AbstractORMDetachedCriteria
{
	/**
	 * Each expression is bound to the DetachedCriteria that getDetachedCriteria returns once super
	 * has run.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression publishDiagramId = new IntegerExpression("publishDiagram.Id", this.getDetachedCriteria());
	public final AssociationExpression publishDiagram = new AssociationExpression("publishDiagram", this.getDetachedCriteria());
	public final LongExpression sharedAt = new LongExpression("sharedAt", this.getDetachedCriteria());
	public final IntegerExpression sharedBy = new IntegerExpression("sharedBy", this.getDetachedCriteria());
	public final IntegerExpression sharedToId = new IntegerExpression("sharedTo.ID", this.getDetachedCriteria());
	public final AssociationExpression sharedTo = new AssociationExpression("sharedTo", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final IntegerExpression width;
	public final IntegerExpression height;
	public final IntegerExpression postedCount;
	public final LongExpression lastVisitedAt;
	
	public TWPublishSharedDiagramDetachedCriteria() 
	{
		super(com.vp.vpserver.server.model.TWPublishSharedDiagram.class, com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria.class);
		// Runs after the field initializers, so orgId is bound here while width and the others are
		// not yet set.
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		width = new IntegerExpression("width", this.getDetachedCriteria());
		height = new IntegerExpression("height", this.getDetachedCriteria());
		postedCount = new IntegerExpression("postedCount", this.getDetachedCriteria());
		lastVisitedAt = new LongExpression("lastVisitedAt", this.getDetachedCriteria());

	}
	
	public TWPublishSharedDiagramDetachedCriteria(DetachedCriteria aDetachedCriteria) 
	{
		// A DetachedCriteria from the caller also gets the orgId restriction added to it.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublishSharedDiagramCriteria.class);
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		width = new IntegerExpression("width", this.getDetachedCriteria());
		height = new IntegerExpression("height", this.getDetachedCriteria());
		postedCount = new IntegerExpression("postedCount", this.getDetachedCriteria());
		lastVisitedAt = new LongExpression("lastVisitedAt", this.getDetachedCriteria());

	}
	
	public TWPublishDiagramDetachedCriteria createPublishDiagramCriteria() 
	{
		return new TWPublishDiagramDetachedCriteria(createCriteria("publishDiagram"));
	}
	
	public TWPublisherViewerDetachedCriteria createSharedToCriteria() 
	{
		return new TWPublisherViewerDetachedCriteria(createCriteria("sharedTo"));
	}
	
	public TWPublishSharedDiagram uniqueTWPublishSharedDiagram(PersistentSession session) 
	{
		// Each call binds a fresh executable criteria to the given session, so this object can be
		// reused across sessions.
		return (TWPublishSharedDiagram) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWPublishSharedDiagram[] listTWPublishSharedDiagram(PersistentSession session) 
	{
		java.util.List list = super.createExecutableCriteria(session).list();
		// A query with no matches gives a zero-length array.
		return (TWPublishSharedDiagram[]) list.toArray(new TWPublishSharedDiagram[list.size()]);
	}
}
