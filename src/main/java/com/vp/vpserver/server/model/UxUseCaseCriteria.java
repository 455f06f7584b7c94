/*
 * Builds Hibernate criteria queries over UxUseCase. Each public expression field binds one mapped
 * property name to this criteria, so callers add restrictions through the fields and then run
 * listUxUseCase or uniqueUxUseCase. The instance initializer restricts orgId to the default
 * organization id before any caller restriction is added, so every query from this class is
 * limited to that organization. The two collection expressions and the two create…Criteria methods
 * use the same property names, ORM_PrimaryActorModels and ORM_Contexts, to reach associated rows.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseCriteria extends AbstractORMCriteria {

	public final IntegerExpression Id = new IntegerExpression("Id", this);

	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	{
		// This initializer runs for every constructor, after super(criteria) and before the
		// constructor body, so no constructor can skip the organization restriction.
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

	public UxUseCaseCriteria(Criteria criteria) {
		super(criteria);
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		twProjectId = new StringExpression("twProjectId", this);
		modelId = new StringExpression("modelId", this);
		useCaseId = new IntegerExpression("useCaseId", this);
		syncWithVPP = new CharacterExpression("syncWithVPP", this);
		authorUserInfoId = new IntegerExpression("authorUserInfoId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		primaryActors = new StringExpression("primaryActors", this);
		designPropertyOutdated = new BooleanExpression("designPropertyOutdated", this);
		deleted = new BooleanExpression("deleted", this);
		twBranchId = new StringExpression("twBranchId", this);
		isContext = new BooleanExpression("isContext", this);
		contextName = new StringExpression("contextName", this);
		// Collection properties are addressed by their ORM_-prefixed mapped names, matching the
		// paths used by createPrimaryActorModelsCriteria and createContextsCriteria.
		primaryActorModels = new CollectionExpression("ORM_PrimaryActorModels", this);
		contexts = new CollectionExpression("ORM_Contexts", this);
	}

	public UxUseCaseCriteria(PersistentSession session) {
		// Starts a new criteria rooted at UxUseCase in the given session.
		this(session.createCriteria(UxUseCase.class));
	}

	public UxUseCaseCriteria() throws PersistentException {
		// Uses the current session of the VPServerDesignPersistentManager singleton; failing to
		// obtain it surfaces as PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public UxDependentModelCriteria createPrimaryActorModelsCriteria() {
		// Restrictions added to the returned subcriteria narrow which use cases this criteria
		// selects.
		return new UxDependentModelCriteria(createCriteria("ORM_PrimaryActorModels"));
	}

	public UxUseCaseContextCriteria createContextsCriteria() {
		return new UxUseCaseContextCriteria(createCriteria("ORM_Contexts"));
	}

	public UxUseCase uniqueUxUseCase() {
		// Hibernate's uniqueResult returns null when nothing matches and throws when more than one
		// row matches, so restrictions should narrow the query to at most one use case.
		return (UxUseCase) super.uniqueResult();
	}

	public UxUseCase[] listUxUseCase() {
		java.util.List list = super.list();
		// The array is sized to the result list, so an empty match gives a zero-length array, not
		// null.
		return (UxUseCase[]) list.toArray(new UxUseCase[list.size()]);
	}
}
