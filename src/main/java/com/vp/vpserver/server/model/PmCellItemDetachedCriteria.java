/*
 * Holds a PmCellItem query that is built without a session and run later against one. Like the
 * session-bound criteria, it is limited to the default organization. Both constructors add the
 * orgId restriction, so a detached criteria built from scratch carries it, and so does one wrapped
 * around an existing DetachedCriteria. Sub-criteria for associations are wrapped in new detached
 * criteria. The query only reaches the database when uniquePmCellItem or listPmCellItem binds it
 * to the session passed in.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * This class is used to dynamically specify an <code>PmCellItem</code> query criteria.
 */
@SuppressWarnings("serial")
public class PmCellItemDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression id;
	public final IntegerExpression referenceCellId;
	public final AssociationExpression referenceCell;
	public final IntegerExpression orgId;
	public final IntegerExpression labelId;
	public final StringExpression title;
	public final StringExpression description;
	public final ShortExpression type;
	public final StringExpression uri;
	public final IntegerExpression vpreferenceId;
	public final AssociationExpression vpreference;
	public final CollectionExpression references;
	
	public PmCellItemDetachedCriteria() {
		// Starts a fresh detached query rooted at PmCellItem; the base class also takes the
		// session-bound criteria class as its second argument.
		super(com.vp.vpserver.server.model.PmCellItem.class, com.vp.vpserver.server.model.PmCellItemCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		referenceCellId = new IntegerExpression("referenceCell.id", this.getDetachedCriteria());
		referenceCell = new AssociationExpression("referenceCell", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Restricting here means a criteria reused across sessions keeps the organization filter.
		// A sub-criteria from createReferenceCellCriteria also filters the joined item by the same
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		labelId = new IntegerExpression("labelId", this.getDetachedCriteria());
		title = new StringExpression("title", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
		vpreferenceId = new IntegerExpression("vpreference.Id", this.getDetachedCriteria());
		vpreference = new AssociationExpression("vpreference", this.getDetachedCriteria());
		references = new CollectionExpression("ORM_References", this.getDetachedCriteria());
	}
	
	public PmCellItemDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Used for sub-criteria: the given DetachedCriteria is wrapped as it is, and the
		// expressions below, including the orgId restriction, are attached to it.
		super(aDetachedCriteria, com.vp.vpserver.server.model.PmCellItemCriteria.class);
		id = new IntegerExpression("id", this.getDetachedCriteria());
		referenceCellId = new IntegerExpression("referenceCell.id", this.getDetachedCriteria());
		referenceCell = new AssociationExpression("referenceCell", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		labelId = new IntegerExpression("labelId", this.getDetachedCriteria());
		title = new StringExpression("title", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		uri = new StringExpression("uri", this.getDetachedCriteria());
		vpreferenceId = new IntegerExpression("vpreference.Id", this.getDetachedCriteria());
		vpreference = new AssociationExpression("vpreference", this.getDetachedCriteria());
		references = new CollectionExpression("ORM_References", this.getDetachedCriteria());
	}
	
	public PmCellItemDetachedCriteria createReferenceCellCriteria() {
		// The returned object shares this query's join, so restrictions added to it narrow the
		// parent query.
		return new PmCellItemDetachedCriteria(createCriteria("referenceCell"));
	}
	
	public UxReferenceDetachedCriteria createVpreferenceCriteria() {
		return new UxReferenceDetachedCriteria(createCriteria("vpreference"));
	}
	
	public PmCellItemDetachedCriteria createReferencesCriteria() {
		return new PmCellItemDetachedCriteria(createCriteria("ORM_References"));
	}
	
	public PmCellItem uniquePmCellItem(PersistentSession session) {
		// createExecutableCriteria binds the stored query to the given session for this one call,
		// so the session must be open. If more than one row matches, Hibernate throws.
		return (PmCellItem) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public PmCellItem[] listPmCellItem(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// An empty result gives an empty array, not null.
		return (PmCellItem[]) list.toArray(new PmCellItem[list.size()]);
	}
}
