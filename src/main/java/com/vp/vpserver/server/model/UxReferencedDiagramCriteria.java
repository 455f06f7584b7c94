/*
 * Builds a session-bound Hibernate Criteria query on UxReferencedDiagram, with one typed
 * expression field for each record property and an orgId restriction to the default organization.
 * Callers build it from a Criteria, a session, or the manager's current session, add restrictions
 * through the fields, then call uniqueUxReferencedDiagram or listUxReferencedDiagram for typed
 * results.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * The three constructors chain down to the Criteria constructor: no arguments uses the manager's
 * session, and a session creates a Criteria for UxReferencedDiagram.
 */
public class UxReferencedDiagramCriteria extends AbstractORMCriteria {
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
	
	/**
	 * All expressions are bound to this criteria using the given property names, which must match
	 * the mapped names listed as PROP_ constants on UxReferencedDiagram.
	 */
	public UxReferencedDiagramCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Adding the default-organization restriction at construction means every query through
		// this class is limited to that organization, however it was created.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		twProjectId = new StringExpression("twProjectId", this);
		diagramVpId = new StringExpression("diagramVpId", this);
		outdated = new BooleanExpression("outdated", this);
		modelVpId = new StringExpression("modelVpId", this);
		compositeVpId = new StringExpression("compositeVpId", this);
		compositePropertyName = new StringExpression("compositePropertyName", this);
		stateId = new StringExpression("stateId", this);
		twBranchId = new StringExpression("twBranchId", this);
		name = new StringExpression("name", this);
		ueXcelerDiagramListIndex = new IntegerExpression("ueXcelerDiagramListIndex", this);
	}
	
	/**
	 * Creates a Criteria for UxReferencedDiagram on the given session.
	 */
	public UxReferencedDiagramCriteria(PersistentSession session) {
		this(session.createCriteria(UxReferencedDiagram.class));
	}
	
	/**
	 * Uses the manager's current session; a failure to obtain it is thrown as PersistentException.
	 */
	public UxReferencedDiagramCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Expects at most one matching row and casts it to UxReferencedDiagram.
	 */
	public UxReferencedDiagram uniqueUxReferencedDiagram() {
		return (UxReferencedDiagram) super.uniqueResult();
	}
	
	/**
	 * Copies the list result into an array of exactly its size; no matches yield an empty array.
	 */
	public UxReferencedDiagram[] listUxReferencedDiagram() {
		java.util.List list = super.list();
		return (UxReferencedDiagram[]) list.toArray(new UxReferencedDiagram[list.size()]);
	}
}
