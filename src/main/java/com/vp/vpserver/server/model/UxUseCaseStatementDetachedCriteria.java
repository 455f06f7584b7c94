/*
 * Describes a UxUseCaseStatement query that is built without a session and run later against one
 * passed in. Both constructors register the same expression objects on the wrapped
 * DetachedCriteria, and both first restrict orgId to the instance's default organization. Each
 * result method binds the criteria to the given session before running it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseStatementDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final StringExpression actor;
	public final StringExpression function;
	public final StringExpression businessValue;
	public final IntegerExpression useCaseId;
	public final IntegerExpression uexcelerListIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression useCaseStatementId;
	public final StringExpression twProjectId;
	public final StringExpression modelId;
	public final IntegerExpression cardId;
	
	public UxUseCaseStatementDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxUseCaseStatement.class, com.vp.vpserver.server.model.UxUseCaseStatementCriteria.class);
		// The orgId field initializer has already run before this body, so the organization
		// restriction is added ahead of the other expressions being created.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());//by default load this org's records, users can override to load other org's records
		actor = new StringExpression("actor", this.getDetachedCriteria());
		function = new StringExpression("function", this.getDetachedCriteria());
		businessValue = new StringExpression("businessValue", this.getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", this.getDetachedCriteria());
		uexcelerListIndex = new IntegerExpression("uexcelerListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		cardId = new IntegerExpression("cardId", this.getDetachedCriteria());
	}
	
	public UxUseCaseStatementDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a DetachedCriteria built by the caller; the default-organization restriction is
		// added on top of whatever that criteria already holds. The rest of the setup repeats the
		// no-argument constructor, so a new property has to be added in both places.
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUseCaseStatementCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());//by default load this org's records, users can override to load other org's records
		actor = new StringExpression("actor", this.getDetachedCriteria());
		function = new StringExpression("function", this.getDetachedCriteria());
		businessValue = new StringExpression("businessValue", this.getDetachedCriteria());
		useCaseId = new IntegerExpression("useCaseId", this.getDetachedCriteria());
		uexcelerListIndex = new IntegerExpression("uexcelerListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		cardId = new IntegerExpression("cardId", this.getDetachedCriteria());
	}
	
	public UxUseCaseStatement uniqueUxUseCaseStatement(PersistentSession session) {
		// The criteria is bound to the session passed in at call time, and the single result is
		// cast to UxUseCaseStatement.
		return (UxUseCaseStatement) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxUseCaseStatement[] listUxUseCaseStatement(PersistentSession session) {
		// An empty result gives an empty array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUseCaseStatement[]) list.toArray(new UxUseCaseStatement[list.size()]);
	}
}
