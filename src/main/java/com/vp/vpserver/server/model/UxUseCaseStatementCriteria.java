/*
 * Builds typed query restrictions over UxUseCaseStatement through the ORM criteria library. It
 * keeps one expression object per persisted property, each bound to this criteria, so calling a
 * method such as eq on one adds a restriction. Every constructor ends up in the Criteria-taking
 * one, which adds an orgId restriction for the default organization before callers add their own.
 * Results come back as a single object or as a typed array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUseCaseStatementCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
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

	public UxUseCaseStatementCriteria(Criteria criteria) {
		super(criteria);
		// The Id and orgId field initializers have already run by this point, so orgId can be used
		// here; e.g. with a default organization of 3, a later list call carries orgId = 3
		// alongside any restriction the caller adds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());//by default load this org's records, users can override to load other org's records
		actor = new StringExpression("actor", this);
		function = new StringExpression("function", this);
		businessValue = new StringExpression("businessValue", this);
		useCaseId = new IntegerExpression("useCaseId", this);
		uexcelerListIndex = new IntegerExpression("uexcelerListIndex", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		useCaseStatementId = new IntegerExpression("useCaseStatementId", this);
		twProjectId = new StringExpression("twProjectId", this);
		modelId = new StringExpression("modelId", this);
		cardId = new IntegerExpression("cardId", this);
	}
	
	public UxUseCaseStatementCriteria(PersistentSession session) {
		// Creates the underlying criteria for the UxUseCaseStatement entity from the given
		// session, which is where the query will later run.
		this(session.createCriteria(UxUseCaseStatement.class));
	}
	
	public UxUseCaseStatementCriteria() throws PersistentException {
		// Takes the manager's current session; getSession declares PersistentException, hence the
		// throws clause.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUseCaseStatement uniqueUxUseCaseStatement() {
		return (UxUseCaseStatement) super.uniqueResult();
	}
	
	public UxUseCaseStatement[] listUxUseCaseStatement() {
		java.util.List list = super.list();
		// An empty result gives an empty array.
		return (UxUseCaseStatement[]) list.toArray(new UxUseCaseStatement[list.size()]);
	}
}
