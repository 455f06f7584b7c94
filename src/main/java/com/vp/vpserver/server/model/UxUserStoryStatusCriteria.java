/*
 * Session-bound query builder for UxUserStoryStatus rows. Each public field is a typed expression
 * on one property, through which callers add restrictions, and the results come back as a typed
 * array or a single object. Every instance is limited to the default organization from the moment
 * it is constructed.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

public class UxUserStoryStatusCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final ShortExpression statusId;
	public final StringExpression name;
	public final StringExpression bgColor;
	public final StringExpression fgColor;
	public final StringExpression description;
	public final LongExpression modifiedAt;
	public final StringExpression twProjectId;
	public final IntegerExpression projectListIndex;
	public final BooleanExpression allConfirmationsCompleted;
	public final BooleanExpression readOnlyExceptConfirmations;
	public final BooleanExpression readOnly;
	public final IntegerExpression orgId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	/**
	 * Binds each expression to this criteria under its property name, which must match the
	 * entity's property names such as orgId.
	 */
	public UxUserStoryStatusCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		statusId = new ShortExpression("statusId", this);
		name = new StringExpression("name", this);
		bgColor = new StringExpression("bgColor", this);
		fgColor = new StringExpression("fgColor", this);
		description = new StringExpression("description", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		twProjectId = new StringExpression("twProjectId", this);
		projectListIndex = new IntegerExpression("projectListIndex", this);
		allConfirmationsCompleted = new BooleanExpression("allConfirmationsCompleted", this);
		readOnlyExceptConfirmations = new BooleanExpression("readOnlyExceptConfirmations", this);
		readOnly = new BooleanExpression("readOnly", this);
		orgId = new IntegerExpression("orgId", this);
		// Added here, so all three constructors yield criteria that are already filtered to the
		// default organization.
		orgId.eq(app.org.InstanceConfig.getDefaultOrganizationId());
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
	}
	
	/**
	 * Creates a Criteria for UxUserStoryStatus in the given session and passes it to the
	 * constructor above.
	 */
	public UxUserStoryStatusCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryStatus.class));
	}
	
	/**
	 * Uses the current session of the VPServerDesignPersistentManager singleton; a
	 * PersistentException from obtaining it propagates to the caller.
	 */
	public UxUserStoryStatusCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUserStoryStatus uniqueUxUserStoryStatus() {
		return (UxUserStoryStatus) super.uniqueResult();
	}
	
	/**
	 * Copies the list into an array sized to it, which is zero-length when nothing matches.
	 */
	public UxUserStoryStatus[] listUxUserStoryStatus() {
		java.util.List list = super.list();
		return (UxUserStoryStatus[]) list.toArray(new UxUserStoryStatus[list.size()]);
	}
}
