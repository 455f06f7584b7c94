/*
 * A reusable query template for UxTag records that is built without a session and executed later
 * against one. Each public field is a typed expression bound to one mapped property, and its
 * methods add restrictions to the shared DetachedCriteria. The restriction to the default
 * organization is added while the object is constructed, so queries run from this template are
 * scoped to that organization.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTagDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	
	public final IntegerExpression orgId;
	{
		// This instance initializer runs after the superclass constructor and before the body of
		// either constructor. Both constructors therefore get the organization restriction,
		// including one that wraps a criteria passed in from outside.
		orgId = new IntegerExpression("orgId",this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public final IntegerExpression tagId;
	public final StringExpression name;
	public final StringExpression description;
	public final StringExpression bgColor;
	public final StringExpression fgColor;
	public final StringExpression twProjectId;
	public final LongExpression modifiedAt;
	public final StringExpression modelId;
	public final BooleanExpression inactive;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	/**
	 * Starts a new detached criteria rooted at UxTag, naming UxTagCriteria as the class for its
	 * executable form.
	 */
	public UxTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxTag.class, com.vp.vpserver.server.model.UxTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		bgColor = new StringExpression("bgColor", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		inactive = new BooleanExpression("inactive", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, which then also receives the organization restriction
	 * added by the initializer.
	 */
	public UxTagDetachedCriteria(DetachedCriteria detachedCriteria) {
		super(detachedCriteria, com.vp.vpserver.server.model.UxTagCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		tagId = new IntegerExpression("tagId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		bgColor = new StringExpression("bgColor", this.getDetachedCriteria());
		fgColor = new StringExpression("fgColor", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		inactive = new BooleanExpression("inactive", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Runs the template against the given session and casts its single result to UxTag.
	 */
	public UxTag uniqueUxTag(PersistentSession session) {
		return (UxTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxTag[] listUxTag(PersistentSession session) {
		// An empty result gives a zero-length array.
		List list = super.createExecutableCriteria(session).list();
		return (UxTag[]) list.toArray(new UxTag[list.size()]);
	}
}
