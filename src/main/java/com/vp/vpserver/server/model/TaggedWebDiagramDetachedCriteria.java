/*
 * Builds a session-independent Hibernate criteria for TaggedWebDiagram, restricted to the default
 * organization in both constructors. Typed expressions add further restrictions, and the unique
 * and list methods bind the criteria to a given session to run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebDiagramDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
	public final AssociationExpression tag = new AssociationExpression("tag", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final IntegerExpression diagramId;
	
	public TaggedWebDiagramDetachedCriteria() {
		super(TaggedWebDiagram.class, TaggedWebDiagramCriteria.class);
		// Each constructor adds the organization restriction, so every instance is scoped to the
		// default organization. diagramId is a final field, which is why it is assigned in each
		// constructor body.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
	}
	
	public TaggedWebDiagramDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TaggedWebDiagramCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		diagramId = new IntegerExpression("diagramId", this.getDetachedCriteria());
	}
	
	public WebTagDetachedCriteria createTagCriteria() {
		return new WebTagDetachedCriteria(createCriteria("tag"));
	}
	
	public TaggedWebDiagram uniqueTaggedWebDiagram(PersistentSession session) {
		// uniqueResult returns null when nothing matches and throws when more than one row
		// matches.
		return (TaggedWebDiagram) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TaggedWebDiagram[] listTaggedWebDiagram(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TaggedWebDiagram[]) list.toArray(new TaggedWebDiagram[list.size()]);
	}
	
}
