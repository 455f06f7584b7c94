/*
 * Builds a detached, reusable query on UxReference, with one typed expression per mapped property,
 * that is always limited to the default organization. A caller adds restrictions through the
 * public expression fields, then passes in a session to uniqueUxReference or listUxReference,
 * which create an executable criteria on that session and return typed results.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * The second class passed to super, UxReferenceCriteria, is the criteria type used when this
 * detached query is bound to a session.
 */
public class UxReferenceDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Each expression is bound to the property name given in its constructor; those strings must
	 * match the mapped property names of UxReference.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression path;
	public final StringExpression description;
	public final ShortExpression refType;
	public final StringExpression contentType;
	public final IntegerExpression listIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression referenceId;
	public final StringExpression modelId;
	
	/**
	 * Creates a fresh detached criteria for UxReference. The orgId equality is added during
	 * construction, so every query built from this object already carries the default-organization
	 * filter.
	 */
	public UxReferenceDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxReference.class, com.vp.vpserver.server.model.UxReferenceCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Restricting orgId here means callers cannot forget the organization filter; adding
		// another orgId restriction later is combined with this one rather than replacing it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		refType = new ShortExpression("refType", this.getDetachedCriteria());
		contentType = new StringExpression("contentType", this.getDetachedCriteria());
		listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		referenceId = new IntegerExpression("referenceId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and still adds the default-organization restriction to
	 * it, so any restrictions it already holds are kept and narrowed further.
	 */
	public UxReferenceDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxReferenceCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		path = new StringExpression("path", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		refType = new ShortExpression("refType", this.getDetachedCriteria());
		contentType = new StringExpression("contentType", this.getDetachedCriteria());
		listIndex = new IntegerExpression("listIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		referenceId = new IntegerExpression("referenceId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
	}
	
	/**
	 * Runs the query on the given session and expects at most one row; the result is cast to
	 * UxReference.
	 */
	public UxReference uniqueUxReference(PersistentSession session) {
		return (UxReference) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the query on the given session and copies the list into an array of the same size,
	 * which is empty when nothing matches.
	 */
	public UxReference[] listUxReference(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxReference[]) list.toArray(new UxReference[list.size()]);
	}
}
