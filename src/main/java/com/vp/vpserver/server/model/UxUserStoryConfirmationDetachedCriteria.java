/*
 * Describes the same organization-scoped confirmation search as the session-bound criteria class,
 * but on a DetachedCriteria that holds no session. This lets it be built ahead of time or nested
 * and run later. Each public field names one mapped property, and restrictions only collect until
 * a session is passed to uniqueUxUserStoryConfirmation or listUxUserStoryConfirmation. Those two
 * methods then execute everything gathered so far in that session.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryConfirmationDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * These initializers can call getDetachedCriteria because they run after the superclass
	 * constructor has set the criteria up.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression userStoryId = new IntegerExpression("userStory.Id",this.getDetachedCriteria());
	public final AssociationExpression userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	public final StringExpression name;
	public final BooleanExpression confirmed;
	public final IntegerExpression userStoryListIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression confirmationId;
	public final StringExpression modelId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final CollectionExpression steps;
	
	public UxUserStoryConfirmationDetachedCriteria() {
		// The second class argument names the session-bound criteria type paired with this
		// detached one.
		super(com.vp.vpserver.server.model.UxUserStoryConfirmation.class, com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria.class);
		// Both constructors add this default-organization restriction, so the filter is present
		// however the instance was created.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		confirmed = new BooleanExpression("confirmed", this.getDetachedCriteria());
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		confirmationId = new IntegerExpression("confirmationId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		steps = new CollectionExpression("ORM_Steps", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as one a parent's createCriteria returned, and adds
	 * the organization restriction and property fields on top of its own restrictions.
	 */
	public UxUserStoryConfirmationDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxUserStoryConfirmationCriteria.class);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		confirmed = new BooleanExpression("confirmed", this.getDetachedCriteria());
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		confirmationId = new IntegerExpression("confirmationId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		steps = new CollectionExpression("ORM_Steps", this.getDetachedCriteria());
	}
	
	public UxUserStoryDetachedCriteria createUserStoryCriteria() {
		return new UxUserStoryDetachedCriteria(createCriteria("userStory"));
	}
	
	/**
	 * Uses the mapped property name ORM_Steps, matching the path of the steps field.
	 */
	public UxConfirmationStepDetachedCriteria createStepsCriteria() {
		return new UxConfirmationStepDetachedCriteria(createCriteria("ORM_Steps"));
	}
	
	public UxUserStoryConfirmation uniqueUxUserStoryConfirmation(PersistentSession session) {
		// Nothing runs before this point; the restrictions collected so far are executed in the
		// given session, and the single result is cast to the entity type.
		return (UxUserStoryConfirmation) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public UxUserStoryConfirmation[] listUxUserStoryConfirmation(PersistentSession session) {
		// The array is sized to the list, so an empty result gives a zero-length array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (UxUserStoryConfirmation[]) list.toArray(new UxUserStoryConfirmation[list.size()]);
	}
}
