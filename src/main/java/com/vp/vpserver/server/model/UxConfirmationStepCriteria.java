/*
 * Typed Hibernate criteria for querying `UxConfirmationStep` rows, limited to the default
 * organisation. The no-argument constructor takes the session from the persistence manager, the
 * session constructor creates a `Criteria` for the entity, and both end in the `Criteria`
 * constructor. That constructor registers one expression per property. `uniqueUxConfirmationStep`
 * and `listUxConfirmationStep` then run the accumulated restrictions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxConfirmationStepCriteria extends AbstractORMCriteria {
    public final IntegerExpression Id;
    public final IntegerExpression orgId;
    public final StringExpression step;
    public final StringExpression expectedResult;
    public final IntegerExpression stepId;
    public final IntegerExpression confirmationListIndex;

    public UxConfirmationStepCriteria(Criteria aCriteria) {
        super(aCriteria);
        Id = new IntegerExpression("Id", this);
        orgId = new IntegerExpression("orgId", this);
        // Every constructor chains here, so each query built by this class is restricted to rows
        // whose `orgId` equals the default organisation id. Any further `orgId` restriction is
        // added alongside this one.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        step = new StringExpression("step", this);
        expectedResult = new StringExpression("expectedResult", this);
        stepId = new IntegerExpression("stepId", this);
        confirmationListIndex = new IntegerExpression("confirmationListIndex", this);
    }

    public UxConfirmationStepCriteria(PersistentSession aSession) {
        this(aSession.createCriteria(UxConfirmationStep.class));
    }

    public UxConfirmationStepCriteria() throws PersistentException {
        this(VPServerDesignPersistentManager.instance().getSession());
    }

    /**
     * Expects at most one matching row and returns it cast to `UxConfirmationStep`.
     */
    public UxConfirmationStep uniqueUxConfirmationStep() {
        return (UxConfirmationStep) super.uniqueResult();
    }

    /**
     * Copies the result list into a presized typed array, keeping result order.
     */
    public UxConfirmationStep[] listUxConfirmationStep() {
        List list = super.list();
        return (UxConfirmationStep[]) list.toArray(new UxConfirmationStep[list.size()]);
    }
}
