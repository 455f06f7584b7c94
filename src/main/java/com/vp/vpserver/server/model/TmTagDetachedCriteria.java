/*
 * Criteria builder for TmTag. Each public final field is a typed expression bound by name to one
 * TmTag property on the wrapped DetachedCriteria, and callers add conditions through these fields
 * before running uniqueTmTag or listTmTag with a session. Both constructors call orgId.eq with the
 * default organization id, so the built criteria carry that condition next to whatever the caller
 * adds.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression color;
	public final IntegerExpression orgId;
	public final LongExpression modifiedAt;
	public final StringExpression description;
	public final StringExpression fgColor;
	public final IntegerExpression tagId;
	
	public TmTagDetachedCriteria() {
		// TmTagCriteria.class is handed to the base class together with the entity class. The
		// field names passed below must match TmTag's mapped property names.
		super(com.vp.vpserver.server.model.TmTag.class, com.vp.vpserver.server.model.TmTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		color = new StringExpression("color", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// This call is made before any caller code can touch the criteria, so the organization
		// condition is always present.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	public TmTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// This constructor wraps a criteria supplied by the caller. The organization condition is
		// added to it here as well, on top of any conditions it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		color = new StringExpression("color", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
	}
	
	public TmTag uniqueTmTag(PersistentSession session) {
		// The single result is cast to TmTag, and the constructor's orgId condition is part of the
		// executed criteria.
		return (TmTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmTag[] listTmTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		// The array is sized from the result list, so no matches gives a zero-length array.
		return (TmTag[]) list.toArray(new TmTag[list.size()]);
	}
}
