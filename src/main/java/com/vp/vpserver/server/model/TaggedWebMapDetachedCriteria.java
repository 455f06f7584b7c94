/*
 * Builds reusable detached Hibernate criteria for TaggedWebMap that are bound to a session only
 * when executed. Each constructor wires property expressions onto the underlying DetachedCriteria
 * and immediately adds an orgId equals default-organization restriction, so every query built from
 * an instance is limited to that organization. Extra restrictions added through the public
 * expression fields are combined with it, and the uniqueTaggedWebMap and listTaggedWebMap methods
 * run the result against a caller-supplied session.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TaggedWebMapDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final AssociationExpression tag;
	public final IntegerExpression orgId;
	public final IntegerExpression mapId;
	
	public TaggedWebMapDetachedCriteria() {
		super(TaggedWebMap.class, TaggedWebMapCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// tagId walks the tag association to its Id, so filtering by it constrains the joined tag
		// rather than a column on the map row.
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// This restriction is added at construction time, so it cannot be skipped by callers that
		// only use the public fields.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		mapId = new IntegerExpression("mapId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the organization restriction to it.
	 */
	public TaggedWebMapDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, TaggedWebMapCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tag.Id", this.getDetachedCriteria());
		tag = new AssociationExpression("tag", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		mapId = new IntegerExpression("mapId", this.getDetachedCriteria());
	}
	
	public WebTagDetachedCriteria createTagCriteria() {
		// The returned tag criteria is a sub-criteria on the "tag" association of this one, so its
		// restrictions narrow these maps by their tag.
		return new WebTagDetachedCriteria(createCriteria("tag"));
	}
	
	public TaggedWebMap uniqueTaggedWebMap(PersistentSession session) {
		// Returns null when no row matches; Hibernate's uniqueResult throws when more than one row
		// matches.
		return (TaggedWebMap) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TaggedWebMap[] listTaggedWebMap(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TaggedWebMap[]) list.toArray(new TaggedWebMap[list.size()]);
	}
}
