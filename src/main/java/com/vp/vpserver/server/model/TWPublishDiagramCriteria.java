/*
 * Query builder over TWPublishDiagram that is bound to a live session. Each public expression
 * field targets one mapped property, or for the to-many sets the private ORM_ property, and
 * restrictions added through them build up on the wrapped Hibernate Criteria. The constructors
 * chain from the persistent manager's session to a root criteria for TWPublishDiagram. The
 * Criteria-taking constructor also serves as the wrapper when another entity's criteria joins into
 * diagrams. An orgId equality with the default organization id is applied at construction, and
 * results come back through uniqueTWPublishDiagram or listTWPublishDiagram.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * This class implements the ORM criteria idiom for the TWPublishDiagram class.
 */

public class TWPublishDiagramCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression branchId;
	public final AssociationExpression branch;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final StringExpression name;
	public final StringExpression type;
	public final StringExpression vpId;
	public final BooleanExpression thumbnailOutdated;
	public final LongExpression thumbnailUpdatePriority;
	public final StringExpression documentation;
	public final TimestampExpression lastModifiedAt;
	public final IntegerExpression orgId;
	public final IntegerExpression diagramId;
	public final IntegerExpression thumbnailWidth;
	public final IntegerExpression thumbnailHeight;
	public final BooleanExpression thumbnailNeed;
	public final StringExpression lastModifiedByUserName;
	public final StringExpression vpWireframeStateId;
	public final ShortExpression shareLayerOption;
	public final BooleanExpression watermark;
	public final CollectionExpression watchedBy;
	public final CollectionExpression shared;
	public final CollectionExpression shares;
	public final CollectionExpression layers;
	
	public TWPublishDiagramCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// branch.Id compares the branch's key through the association path, while the branch
		// expression restricts the association as a whole.
		branchId = new IntegerExpression("branch.Id", this);
		branch = new AssociationExpression("branch", this);
		projectId = new IntegerExpression("project.Id", this);
		project = new AssociationExpression("project", this);
		name = new StringExpression("name", this);
		type = new StringExpression("type", this);
		vpId = new StringExpression("vpId", this);
		thumbnailOutdated = new BooleanExpression("thumbnailOutdated", this);
		thumbnailUpdatePriority = new LongExpression("thumbnailUpdatePriority", this);
		documentation = new StringExpression("documentation", this);
		lastModifiedAt = new TimestampExpression("lastModifiedAt", this);
		// Applied in the constructor that every other constructor chains to, so each instance
		// starts filtered to the default organization, whether it is a root query or a joined one.
		orgId = new IntegerExpression("orgId", this); orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this);
		thumbnailWidth = new IntegerExpression("thumbnailWidth", this);
		thumbnailHeight = new IntegerExpression("thumbnailHeight", this);
		thumbnailNeed = new BooleanExpression("thumbnailNeed", this);
		lastModifiedByUserName = new StringExpression("lastModifiedByUserName", this);
		vpWireframeStateId = new StringExpression("vpWireframeStateId", this);
		shareLayerOption = new ShortExpression("shareLayerOption", this);
		watermark = new BooleanExpression("watermark", this);
		// Collection expressions use the mapped names such as ORM_WatchedBy, not the public
		// collection field names on the entity.
		watchedBy = new CollectionExpression("ORM_WatchedBy", this);
		shared = new CollectionExpression("ORM_Shared", this);
		shares = new CollectionExpression("ORM_Shares", this);
		layers = new CollectionExpression("ORM_Layers", this);
	}
	
	public TWPublishDiagramCriteria(PersistentSession session) {
		this(session.createCriteria(TWPublishDiagram.class));
	}
	
	/**
	 * Takes its session from the singleton manager and throws PersistentException when that lookup
	 * fails.
	 */
	public TWPublishDiagramCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TWBranchCriteria createBranchCriteria() {
		return new TWBranchCriteria(createCriteria("branch"));
	}
	
	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(createCriteria("project"));
	}
	
	/**
	 * Opens a join through the private watcher set, so restrictions on the returned VPUserCriteria
	 * filter diagrams by their watchers. A diagram with several matching watchers can appear more
	 * than once.
	 */
	public VPUserCriteria createWatchedByCriteria() {
		return new VPUserCriteria(createCriteria("ORM_WatchedBy"));
	}
	
	public TWPublishSharedDiagramCriteria createSharedCriteria() {
		return new TWPublishSharedDiagramCriteria(createCriteria("ORM_Shared"));
	}
	
	public PmDiagramShareCriteria createSharesCriteria() {
		return new PmDiagramShareCriteria(createCriteria("ORM_Shares"));
	}
	
	public TWPublishDiagramLayerCriteria createLayersCriteria() {
		return new TWPublishDiagramLayerCriteria(createCriteria("ORM_Layers"));
	}
	
	public TWPublishDiagram uniqueTWPublishDiagram() {
		return (TWPublishDiagram) super.uniqueResult();
	}
	
	/**
	 * Runs the query in this criteria's session; no match gives a zero-length array.
	 */
	public TWPublishDiagram[] listTWPublishDiagram() {
		java.util.List list = super.list();
		return (TWPublishDiagram[]) list.toArray(new TWPublishDiagram[list.size()]);
	}
}
