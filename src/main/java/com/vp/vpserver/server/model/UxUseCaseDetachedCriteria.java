/*
 * Describes a UxUseCase query that is built without a session and executed later against a session
 * the caller supplies. Each public expression field binds one mapped property name to the
 * underlying DetachedCriteria. The instance initializer restricts orgId to the default
 * organization id, so every query built here is limited to that organization. The two constructors
 * set up the same expressions and differ only in whether they create a new DetachedCriteria for
 * UxUseCase or wrap an existing one.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseDetachedCriteria extends AbstractORMDetachedCriteria {

	/**
	 * Field initializers run after the superclass constructor, so getDetachedCriteria already
	 * returns the criteria at this point.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", getDetachedCriteria());

	public final IntegerExpression orgId = new IntegerExpression("orgId", getDetachedCriteria());
	{
		// This initializer runs for both constructors, so a wrapped DetachedCriteria also receives
		// the organization restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public final StringExpression name;

	public final StringExpression description;

	public final StringExpression twProjectId;

	public final StringExpression modelId;

	public final IntegerExpression useCaseId;

	public final CharacterExpression syncWithVPP;

	public final IntegerExpression authorUserInfoId;

	public final LongExpression modifiedAt;

	public final StringExpression primaryActors;

	public final BooleanExpression designPropertyOutdated;

	public final BooleanExpression deleted;

	public final StringExpression twBranchId;

	public final BooleanExpression isContext;

	public final StringExpression contextName;

	public final CollectionExpression primaryActorModels;

	public final CollectionExpression contexts;

	public UxUseCaseDetachedCriteria() {
		// Creates a fresh criteria rooted at UxUseCase and records UxUseCaseCriteria as the class
		// paired with it.
		super(com.vp.vpserver.server.model.UxUseCase.class, com.vp.vpserver.server.model.UxUseCaseCriteria.class);
		name = new StringExpression("name", getDetachedCriteria());
		description = new StringExpression("description", getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", getDetachedCriteria());
		modelId = new StringExpression("modelId", getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", getDetachedCriteria());
		syncWithVPP = new CharacterExpression("syncWithVPP", getDetachedCriteria());
		authorUserInfoId = new IntegerExpression("authorUserInfoId", getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", getDetachedCriteria());
		primaryActors = new StringExpression("primaryActors", getDetachedCriteria());
		designPropertyOutdated = new BooleanExpression("designPropertyOutdated", getDetachedCriteria());
		deleted = new BooleanExpression("deleted", getDetachedCriteria());
		twBranchId = new StringExpression("twBranchId", getDetachedCriteria());
		isContext = new BooleanExpression("isContext", getDetachedCriteria());
		contextName = new StringExpression("contextName", getDetachedCriteria());
		primaryActorModels = new CollectionExpression("ORM_PrimaryActorModels", getDetachedCriteria());
		contexts = new CollectionExpression("ORM_Contexts", getDetachedCriteria());
	}

	public UxUseCaseDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a criteria created elsewhere, which then gains the orgId restriction and the
		// expressions set below.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUseCaseCriteria.class);
		name = new StringExpression("name", getDetachedCriteria());
		description = new StringExpression("description", getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", getDetachedCriteria());
		modelId = new StringExpression("modelId", getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", getDetachedCriteria());
		syncWithVPP = new CharacterExpression("syncWithVPP", getDetachedCriteria());
		authorUserInfoId = new IntegerExpression("authorUserInfoId", getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", getDetachedCriteria());
		primaryActors = new StringExpression("primaryActors", getDetachedCriteria());
		designPropertyOutdated = new BooleanExpression("designPropertyOutdated", getDetachedCriteria());
		deleted = new BooleanExpression("deleted", getDetachedCriteria());
		twBranchId = new StringExpression("twBranchId", getDetachedCriteria());
		isContext = new BooleanExpression("isContext", getDetachedCriteria());
		contextName = new StringExpression("contextName", getDetachedCriteria());
		primaryActorModels = new CollectionExpression("ORM_PrimaryActorModels", getDetachedCriteria());
		contexts = new CollectionExpression("ORM_Contexts", getDetachedCriteria());
	}

	public UxDependentModelDetachedCriteria createPrimaryActorModelsCriteria() {
		// Returns a criteria on the ORM_PrimaryActorModels association; restrictions added to it
		// further narrow the use cases this object selects.
		return new UxDependentModelDetachedCriteria(createCriteria("ORM_PrimaryActorModels"));
	}

	public UxUseCaseContextDetachedCriteria createContextsCriteria() {
		// Returns a criteria on the ORM_Contexts association, under the same property name as the
		// contexts expression.
		return new UxUseCaseContextDetachedCriteria(createCriteria("ORM_Contexts"));
	}

	public UxUseCase uniqueUxUseCase(PersistentSession session) {
		// The stored criteria is bound to the given session only here. uniqueResult returns null
		// when nothing matches and throws when more than one row matches.
		return (UxUseCase) super.createExecutableCriteria(session).uniqueResult();
	}

	public UxUseCase[] listUxUseCase(PersistentSession session) {
		// Each call executes against the session passed in, so one instance can be run in several
		// sessions; an empty match gives a zero-length array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUseCase[]) list.toArray(new UxUseCase[list.size()]);
	}
}
