/*
 * Typed query builder for UxReferencedDiagram that is not tied to a session. Each public
 * expression field names one mapped property and adds restrictions to one shared DetachedCriteria,
 * and both constructors preset orgId to the configured default organization. Conditions accumulate
 * until uniqueUxReferencedDiagram or listUxReferencedDiagram binds the criteria to a session and
 * runs it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxReferencedDiagramDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Every expression field is built on this.getDetachedCriteria(), so restrictions added through
	 * any of them, such as name.eq or outdated.eq, accumulate on the same underlying criteria.
	 */
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression twProjectId;
	public final StringExpression diagramVpId;
	public final BooleanExpression outdated;
	public final StringExpression modelVpId;
	public final StringExpression compositeVpId;
	public final StringExpression compositePropertyName;
	public final StringExpression stateId;
	public final StringExpression twBranchId;
	public final StringExpression name;
	public final IntegerExpression ueXcelerDiagramListIndex;
	
	public UxReferencedDiagramDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxReferencedDiagram.class, com.vp.vpserver.server.model.UxReferencedDiagramCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Restricting orgId at construction means every query from this object is limited to the
		// default organization before any caller condition is added.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		diagramVpId = new StringExpression("diagramVpId", this.getDetachedCriteria());
		outdated = new BooleanExpression("outdated", this.getDetachedCriteria());
		modelVpId = new StringExpression("modelVpId", this.getDetachedCriteria());
		compositeVpId = new StringExpression("compositeVpId", this.getDetachedCriteria());
		compositePropertyName = new StringExpression("compositePropertyName", this.getDetachedCriteria());
		stateId = new StringExpression("stateId", this.getDetachedCriteria());
		twBranchId = new StringExpression("twBranchId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		ueXcelerDiagramListIndex = new IntegerExpression("ueXcelerDiagramListIndex", this.getDetachedCriteria());
	}
	
	/**
	 * The organization restriction is added to the passed criteria as well, on top of whatever
	 * restrictions it already holds.
	 */
	public UxReferencedDiagramDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxReferencedDiagramCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		diagramVpId = new StringExpression("diagramVpId", this.getDetachedCriteria());
		outdated = new BooleanExpression("outdated", this.getDetachedCriteria());
		modelVpId = new StringExpression("modelVpId", this.getDetachedCriteria());
		compositeVpId = new StringExpression("compositeVpId", this.getDetachedCriteria());
		compositePropertyName = new StringExpression("compositePropertyName", this.getDetachedCriteria());
		stateId = new StringExpression("stateId", this.getDetachedCriteria());
		twBranchId = new StringExpression("twBranchId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		ueXcelerDiagramListIndex = new IntegerExpression("ueXcelerDiagramListIndex", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the criteria to the session and expects at most one match; with no match the result is
	 * null.
	 */
	public UxReferencedDiagram uniqueUxReferencedDiagram(PersistentSession session) {
		return (UxReferencedDiagram) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Executes against the session and copies the list into a typed array; an empty result gives a
	 * zero-length array.
	 */
	public UxReferencedDiagram[] listUxReferencedDiagram(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxReferencedDiagram[]) list.toArray(new UxReferencedDiagram[list.size()]);
	}
}
