/*
 * Builds typed criteria queries over TWPublishSharedDiagram rows: callers set restrictions on the
 * expression fields, then run uniqueTWPublishSharedDiagram or listTWPublishSharedDiagram. Both
 * other constructors chain into the Criteria one, which limits every query to the default
 * organization's orgId. Sub-criteria on the publishDiagram and sharedTo links filter on the joined
 * rows.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;

public class TWPublishSharedDiagramCriteria extends AbstractORMCriteria
{
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	
	public final IntegerExpression publishDiagramId = new IntegerExpression("publishDiagram.Id", this);
	public final AssociationExpression publishDiagram = new AssociationExpression("publishDiagram", this);
	public final LongExpression sharedAt = new LongExpression("sharedAt", this);
	public final IntegerExpression sharedBy = new IntegerExpression("sharedBy", this);
	public final IntegerExpression sharedToId = new IntegerExpression("sharedTo.ID", this);
	public final AssociationExpression sharedTo = new AssociationExpression("sharedTo", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	/**
	 * These four are final but assigned in the constructor body, so each constructor must reach
	 * the Criteria constructor, as the this() chain does.
	 */
	public final IntegerExpression width;
	public final IntegerExpression height;
	public final IntegerExpression postedCount;
	public final LongExpression lastVisitedAt;
	
	public TWPublishSharedDiagramCriteria(Criteria criteria) 
	{
		super(criteria);
		// Field initializers have already run once super returns, so orgId exists here while width
		// and the others are still unset.
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		width = new IntegerExpression("width", this);
		height = new IntegerExpression("height", this);
		postedCount = new IntegerExpression("postedCount", this);
		lastVisitedAt = new LongExpression("lastVisitedAt", this);

	}
	
	public TWPublishSharedDiagramCriteria(PersistentSession session) 
	{
		this(session.createCriteria(TWPublishSharedDiagram.class));
	}
	
	public TWPublishSharedDiagramCriteria() throws PersistentException 
	{
		// Uses the manager's current session; getSession is where the declared PersistentException
		// can come from.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWPublishDiagramCriteria createPublishDiagramCriteria() 
	{
		// Restrictions placed on the returned criteria apply to the joined TWPublishDiagram rows
		// of this same query.
		return new TWPublishDiagramCriteria(createCriteria("publishDiagram"));
	}
	
	public TWPublisherViewerCriteria createSharedToCriteria() 
	{
		return new TWPublisherViewerCriteria(createCriteria("sharedTo"));
	}
	
	public TWPublishSharedDiagram uniqueTWPublishSharedDiagram() 
	{
		return (TWPublishSharedDiagram) super.uniqueResult();
	}
	
	public TWPublishSharedDiagram[] listTWPublishSharedDiagram() 
	{
		java.util.List list = super.list();
		// An empty result gives a zero-length array, not null.
		return (TWPublishSharedDiagram[]) list.toArray(new TWPublishSharedDiagram[list.size()]);
	}
}
