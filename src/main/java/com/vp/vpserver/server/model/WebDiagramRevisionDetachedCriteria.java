/*
 * Builds a detached Hibernate criteria over WebDiagramRevision that can be assembled without a
 * session and executed later against one. Each public expression field targets one property and is
 * attached to the same underlying DetachedCriteria, so restrictions set through different fields
 * are combined into a single query. Both constructors immediately add an orgId equality to the
 * default organization, which means anything listed or fetched through this object is limited to
 * that organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class may be used to load persistent objects using a detached criteria.
 */
@SuppressWarnings("rawtypes")
public class WebDiagramRevisionDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression diagramId;
	public final AssociationExpression diagram;
	public final IntegerExpression orgId;
	public final IntegerExpression revision;
	public final LongExpression modifiedAt;
	public final IntegerExpression updateByUserInfoId;
	public final StringExpression updateByUserEmail;
	
	public WebDiagramRevisionDetachedCriteria() {
		super(com.vp.vpserver.server.model.WebDiagramRevision.class, com.vp.vpserver.server.model.WebDiagramRevisionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The path "diagram.Id" filters on the associated diagram's key directly, without building
		// a separate diagram sub-criteria.
		diagramId = new IntegerExpression("diagram.Id", this.getDetachedCriteria());
		diagram = new AssociationExpression("diagram", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// This restriction is added at construction, before the caller can add any other
		// condition, so it cannot be omitted.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		revision = new IntegerExpression("revision", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		updateByUserInfoId = new IntegerExpression("updateByUserInfoId", this.getDetachedCriteria());
		updateByUserEmail = new StringExpression("updateByUserEmail", this.getDetachedCriteria());
	}
	
	/**
	 * This wraps an existing DetachedCriteria, such as one returned by createCriteria on a parent.
	 * The organization restriction is added to the wrapped criteria as well.
	 */
	public WebDiagramRevisionDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.WebDiagramRevisionCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		diagramId = new IntegerExpression("diagram.Id", this.getDetachedCriteria());
		diagram = new AssociationExpression("diagram", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		revision = new IntegerExpression("revision", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		updateByUserInfoId = new IntegerExpression("updateByUserInfoId", this.getDetachedCriteria());
		updateByUserEmail = new StringExpression("updateByUserEmail", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria on the diagram association. Restrictions set on the returned
	 * WebDiagramDetachedCriteria then apply to the joined diagram.
	 */
	public WebDiagramDetachedCriteria createDiagramCriteria() {
		return new WebDiagramDetachedCriteria(createCriteria("diagram"));
	}
	
	@SuppressWarnings("unchecked")
	public WebDiagramRevision uniqueWebDiagramRevision(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (WebDiagramRevision) super.createExecutableCriteria(session).uniqueResult();
	}
	
	@SuppressWarnings("unchecked")
	public WebDiagramRevision[] listWebDiagramRevision(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (WebDiagramRevision[]) list.toArray(new WebDiagramRevision[list.size()]);
	}
}
