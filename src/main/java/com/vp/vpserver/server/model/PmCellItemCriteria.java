/*
 * Builds a Hibernate criteria query over PmCellItem rows that is always limited to the default
 * organization, because each constructor adds an orgId equality restriction before the caller sees
 * the object. Callers add further restrictions through the public expression fields, which work by
 * property path. The create...Criteria methods open joined sub-criteria on associations, and
 * uniquePmCellItem or listPmCellItem run the query. The no-argument constructor takes the shared
 * manager's current session, so the query runs in whatever session that manager holds.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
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
public class PmCellItemCriteria extends AbstractORMCriteria {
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
	
	public PmCellItemCriteria(Criteria criteria) {
		super(criteria);
		id = new IntegerExpression("id", this);
		referenceCellId = new IntegerExpression("referenceCell.id", this);
		referenceCell = new AssociationExpression("referenceCell", this);
		orgId = new IntegerExpression("orgId", this);
		// The restriction is added here, so every query built by this class only matches rows of
		// the default organization, including queries started from its sub-criteria. Restrictions
		// are combined with And, so a second orgId.eq with another value narrows the result rather
		// than replacing this one.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		labelId = new IntegerExpression("labelId", this);
		title = new StringExpression("title", this);
		description = new StringExpression("description", this);
		type = new ShortExpression("type", this);
		uri = new StringExpression("uri", this);
		vpreferenceId = new IntegerExpression("vpreference.Id", this);
		vpreference = new AssociationExpression("vpreference", this);
		references = new CollectionExpression("ORM_References", this);
	}
	
	public PmCellItemCriteria(PersistentSession session) {
		this(session.createCriteria(PmCellItem.class));
	}
	
	public PmCellItemCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmCellItemCriteria createReferenceCellCriteria() {
		// The join on referenceCell is wrapped in a new PmCellItemCriteria, whose constructor
		// applies the default-organization restriction to the joined rows too.
		return new PmCellItemCriteria(createCriteria("referenceCell"));
	}
	
	public UxReferenceCriteria createVpreferenceCriteria() {
		return new UxReferenceCriteria(createCriteria("vpreference"));
	}
	
	public PmCellItemCriteria createReferencesCriteria() {
		return new PmCellItemCriteria(createCriteria("ORM_References"));
	}
	
	public PmCellItem uniquePmCellItem() {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (PmCellItem) super.uniqueResult();
	}
	
	public PmCellItem[] listPmCellItem() {
		java.util.List list = super.list();
		// Sizing the typed array to the list lets toArray fill it in place, and an empty result
		// gives an empty array rather than null.
		return (PmCellItem[]) list.toArray(new PmCellItem[list.size()]);
	}
}
