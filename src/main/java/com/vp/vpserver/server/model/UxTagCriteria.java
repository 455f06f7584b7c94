/*
 * Session-bound query over UxTag rows. Each public field is an expression builder on one UxTag
 * property, and results come back through uniqueUxTag or listUxTag. The constructors without a
 * Criteria chain down to the one taking a Criteria. That constructor adds an orgId equality to the
 * default organization, so every query from this class is limited to it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	public final StringExpression name;
	public final StringExpression description;
	public final StringExpression bgColor;
	public final StringExpression fgColor;
	public final StringExpression twProjectId;
	public final LongExpression modifiedAt;
	public final StringExpression modelId;
	public final BooleanExpression inactive;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	public UxTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added before any caller condition, so the restriction holds however the criteria is
		// built.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this);
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		bgColor = new StringExpression("bgColor", this);
		fgColor = new StringExpression("fgColor", this);
		twProjectId = new StringExpression("twProjectId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		modelId = new StringExpression("modelId", this);
		inactive = new BooleanExpression("inactive", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
	}
	
	public UxTagCriteria(PersistentSession session) {
		// Starts a fresh Criteria on UxTag in the given session.
		this(session.createCriteria(UxTag.class));
	}
	
	public UxTagCriteria() throws PersistentException {
		// Uses the manager's current session. If no session can be obtained, PersistentException
		// is thrown.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxTag uniqueUxTag() {
		// Returns null when nothing matches, and Hibernate throws when more than one row matches.
		return (UxTag) super.uniqueResult();
	}
	
	public UxTag[] listUxTag() {
		// Copies the results into a typed array, which is empty when nothing matches.
		java.util.List list = super.list();
		return (UxTag[]) list.toArray(new UxTag[list.size()]);
	}
}
