/*
 * Reusable, session-independent Hibernate criteria for UxTaggedValueEnumType. Its public
 * expression fields let callers add restrictions per property. Both constructors bind those
 * expressions to the same underlying DetachedCriteria and restrict it to the default organization
 * before any caller restriction. The criteria is turned into a query only when a session is
 * supplied to one of the result methods.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTaggedValueEnumTypeDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression modelId;
	public final IntegerExpression enumId;
	public final StringExpression twProjectId;
	public final LongExpression modifiedAt;
	public final CollectionExpression enumValues;
	
	public UxTaggedValueEnumTypeDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxTaggedValueEnumType.class, com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding the orgId restriction in the constructor means every criteria built from this
		// class, including one made by a caller, already filters on the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		enumId = new IntegerExpression("enumId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		enumValues = new CollectionExpression("ORM_EnumValues", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and adds the same orgId restriction to it.
	 */
	public UxTaggedValueEnumTypeDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxTaggedValueEnumTypeCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		enumId = new IntegerExpression("enumId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		enumValues = new CollectionExpression("ORM_EnumValues", this.getDetachedCriteria());
	}
	
	public UxTaggedValueEnumValueDetachedCriteria createEnumValuesCriteria() {
		// createCriteria("ORM_EnumValues") creates a sub-criteria joined through the collection
		// property, and restrictions added to it filter the parent by its enum values.
		return new UxTaggedValueEnumValueDetachedCriteria(createCriteria("ORM_EnumValues"));
	}
	
	public UxTaggedValueEnumType uniqueUxTaggedValueEnumType(PersistentSession session) {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches.
		return (UxTaggedValueEnumType) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxTaggedValueEnumType[] listUxTaggedValueEnumType(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxTaggedValueEnumType[]) list.toArray(new UxTaggedValueEnumType[list.size()]);
	}
}
