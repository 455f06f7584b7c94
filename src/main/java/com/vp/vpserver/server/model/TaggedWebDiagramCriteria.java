/*
 * Criteria builder for TaggedWebDiagram rows, following the same pattern as TWTermCriteria. Every
 * constructor chain ends by restricting orgId to the default organization, and expressions then
 * filter on id, tag or diagramId. createTagCriteria opens a sub-criteria along the tag
 * association, and the unique and list methods run the query.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebDiagramCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Matches the associated tag's Id through the property path tag.Id.
	 */
	public final IntegerExpression tagId = new IntegerExpression("tag.Id", this);
	public final AssociationExpression tag = new AssociationExpression("tag", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final IntegerExpression diagramId;

	public TaggedWebDiagramCriteria(Criteria criteria) {
		super(criteria);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this);
	}

	public TaggedWebDiagramCriteria(PersistentSession session) {
		this(session.createCriteria(TaggedWebDiagram.class));
	}

	public TaggedWebDiagramCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public WebTagCriteria createTagCriteria() {
		return new WebTagCriteria(this.createCriteria("tag"));
	}

	public TaggedWebDiagram uniqueTaggedWebDiagram() {
		return (TaggedWebDiagram) super.uniqueResult();
	}

	public TaggedWebDiagram[] listTaggedWebDiagram() {
		java.util.List list = super.list();
		return (TaggedWebDiagram[]) list.toArray(new TaggedWebDiagram[list.size()]);
	}
}
