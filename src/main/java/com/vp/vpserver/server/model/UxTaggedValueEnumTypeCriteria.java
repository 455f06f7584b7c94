/*
 * Executable Hibernate criteria over UxTaggedValueEnumType, restricted to the default
 * organization. The constructors chain in order. The no-argument form takes the manager's current
 * session. The session form creates the criteria for the entity class. The main constructor binds
 * one typed expression per property and adds the orgId restriction. Results are read through
 * uniqueUxTaggedValueEnumType or listUxTaggedValueEnumType.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTaggedValueEnumTypeCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression modelId;
	public final IntegerExpression enumId;
	public final StringExpression twProjectId;
	public final LongExpression modifiedAt;
	public final CollectionExpression enumValues;
	
	public UxTaggedValueEnumTypeCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any caller restriction, so every result is limited to the default
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		modelId = new StringExpression("modelId", this);
		enumId = new IntegerExpression("enumId", this);
		twProjectId = new StringExpression("twProjectId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		// Bound to the ORM_EnumValues property, the same name createEnumValuesCriteria joins on
		// and PROP_ENUM_VALUES holds.
		enumValues = new CollectionExpression("ORM_EnumValues", this);
	}
	
	public UxTaggedValueEnumTypeCriteria(PersistentSession session) {
		this(session.createCriteria(com.vp.vpserver.server.model.UxTaggedValueEnumType.class));
	}
	
	public UxTaggedValueEnumTypeCriteria() throws PersistentException {
		this(com.vp.vpserver.server.model.VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxTaggedValueEnumValueCriteria createEnumValuesCriteria() {
		return new UxTaggedValueEnumValueCriteria(createCriteria("ORM_EnumValues"));
	}
	
	public UxTaggedValueEnumType uniqueUxTaggedValueEnumType() {
		return (UxTaggedValueEnumType) super.uniqueResult();
	}
	
	public UxTaggedValueEnumType[] listUxTaggedValueEnumType() {
		List list = super.list();
		// An empty result gives an empty array.
		return (UxTaggedValueEnumType[]) list.toArray(new UxTaggedValueEnumType[list.size()]);
	}
}
