/*
 * Describes a query on TWPublishDiagram that is built without a session and bound to one only when
 * uniqueTWPublishDiagram or listTWPublishDiagram runs it. Callers add restrictions through the
 * public expression fields, each tied to a mapped property path, and reach the related branch,
 * project, users, shares and layers through the create…Criteria methods. Both constructors add an
 * orgId equals default organization restriction, so queries built here are confined to that
 * organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

public class TWPublishDiagramDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Field initializers run after the superclass constructor, so getDetachedCriteria already
	 * returns the criteria these expressions attach to.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	/**
	 * branchId and projectId restrict on the associated row's Id through a dotted path, without
	 * opening a sub-criteria.
	 */
	public final IntegerExpression branchId = new IntegerExpression("branch.Id", this.getDetachedCriteria());
	public final AssociationExpression branch = new AssociationExpression("branch", this.getDetachedCriteria());
	public final IntegerExpression projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
	public final AssociationExpression project = new AssociationExpression("project", this.getDetachedCriteria());
	public final IntegerExpression diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
	public final StringExpression name = new StringExpression("name", this.getDetachedCriteria());
	public final StringExpression type = new StringExpression("type", this.getDetachedCriteria());
	public final StringExpression vpId = new StringExpression("vpId", this.getDetachedCriteria());
	public final BooleanExpression thumbnailOutdated = new BooleanExpression("thumbnailOutdated", this.getDetachedCriteria());
	public final LongExpression thumbnailUpdatePriority = new LongExpression("thumbnailUpdatePriority", this.getDetachedCriteria());
	public final IntegerExpression thumbnailWidth = new IntegerExpression("thumbnailWidth", this.getDetachedCriteria());
	public final IntegerExpression thumbnailHeight = new IntegerExpression("thumbnailHeight", this.getDetachedCriteria());
	public final StringExpression documentation = new StringExpression("documentation", this.getDetachedCriteria());
	public final TimestampExpression lastModifiedAt = new TimestampExpression("lastModifiedAt", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final BooleanExpression thumbnailNeed = new BooleanExpression("thumbnailNeed", this.getDetachedCriteria());
	public final StringExpression lastModifiedByUserName = new StringExpression("lastModifiedByUserName", this.getDetachedCriteria());
	public final StringExpression vpWireframeStateId = new StringExpression("vpWireframeStateId", this.getDetachedCriteria());
	public final ShortExpression shareLayerOption = new ShortExpression("shareLayerOption", this.getDetachedCriteria());
	public final BooleanExpression watermark = new BooleanExpression("watermark", this.getDetachedCriteria());
	/**
	 * Assigned in each constructor rather than inline; their property names are the ORM_
	 * collection names, not the public field names.
	 */
	public final CollectionExpression watchedBy;
	public final CollectionExpression shared;
	public final CollectionExpression shares;
	public final CollectionExpression layers;
	public TWPublishDiagramDetachedCriteria() {
		super(com.vp.vpserver.server.model.TWPublishDiagram.class, com.vp.vpserver.server.model.TWPublishDiagramCriteria.class);
		// Restrictions on a criteria are combined with AND, so this filter holds alongside
		// anything added later: with default organization 1, branchId.eq(5) selects diagrams with
		// orgId 1 and branch Id 5.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		watchedBy = new CollectionExpression("ORM_WatchedBy", this.getDetachedCriteria());
		shared = new CollectionExpression("ORM_Shared", this.getDetachedCriteria());
		shares = new CollectionExpression("ORM_Shares", this.getDetachedCriteria());
		layers = new CollectionExpression("ORM_Layers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps a criteria made elsewhere, such as a sub-criteria from another class's
	 * create…Criteria; the organization filter is added to it as well.
	 */
	public TWPublishDiagramDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWPublishDiagramCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		watchedBy = new CollectionExpression("ORM_WatchedBy", this.getDetachedCriteria());
		shared = new CollectionExpression("ORM_Shared", this.getDetachedCriteria());
		shares = new CollectionExpression("ORM_Shares", this.getDetachedCriteria());
		layers = new CollectionExpression("ORM_Layers", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a sub-criteria on the branch association; restrictions added to the returned object
	 * apply to the joined branch.
	 */
	public TWBranchDetachedCriteria createBranchCriteria() {
		return new TWBranchDetachedCriteria(createCriteria("branch"));
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public VPUserDetachedCriteria createWatchedByCriteria() {
		// Sub-criteria use the same ORM_ property names as the collection fields.
		return new VPUserDetachedCriteria(createCriteria("ORM_WatchedBy"));
	}
	
	public TWPublishSharedDiagramDetachedCriteria createSharedCriteria() {
		return new TWPublishSharedDiagramDetachedCriteria(createCriteria("ORM_Shared"));
	}
	
	public PmDiagramShareDetachedCriteria createSharesCriteria() {
		return new PmDiagramShareDetachedCriteria(createCriteria("ORM_Shares"));
	}
	
	public TWPublishDiagramLayerDetachedCriteria createLayersCriteria() {
		return new TWPublishDiagramLayerDetachedCriteria(createCriteria("ORM_Layers"));
	}
	
	/**
	 * Binds this detached criteria to the given session; no match gives null, and Hibernate throws
	 * when more than one row matches.
	 */
	public TWPublishDiagram uniqueTWPublishDiagram(PersistentSession session) {
		return (TWPublishDiagram) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWPublishDiagram[] listTWPublishDiagram(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// An empty result gives an empty array.
		return (TWPublishDiagram[]) list.toArray(new TWPublishDiagram[list.size()]);
	}
}
