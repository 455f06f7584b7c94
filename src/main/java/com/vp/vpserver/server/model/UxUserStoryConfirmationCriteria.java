/*
 * Builds typed query restrictions over stored user story confirmations on a live session criteria.
 * Each public field names one mapped property, so callers can add conditions such as
 * confirmed.eq(true) before listing. Every instance is limited to the default organization as soon
 * as it is built. The two create helpers open nested criteria for the user story and for its
 * steps.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxUserStoryConfirmationCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	/**
	 * Reaches through the userStory association to its Id, so a filter on the parent story's id
	 * needs no nested criteria of its own.
	 */
	public final IntegerExpression userStoryId = new IntegerExpression("userStory.Id",this);
	public final AssociationExpression userStory = new AssociationExpression("userStory", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final StringExpression name;
	public final BooleanExpression confirmed;
	public final IntegerExpression userStoryListIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression confirmationId;
	public final StringExpression modelId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final CollectionExpression steps;
	
	public UxUserStoryConfirmationCriteria(Criteria criteria) {
		super(criteria);
		// Runs after the field initializers above, so orgId already exists here; with this
		// restriction every list or unique lookup sees only rows of the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		confirmed = new BooleanExpression("confirmed", this);
		userStoryListIndex = new IntegerExpression("userStoryListIndex", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		confirmationId = new IntegerExpression("confirmationId", this);
		modelId = new StringExpression("modelId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		// The steps collection is mapped under the property name ORM_Steps, so this path and the
		// one in createStepsCriteria must both match the mapping.
		steps = new CollectionExpression("ORM_Steps", this);
	}
	
	public UxUserStoryConfirmationCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryConfirmation.class));
	}
	
	/**
	 * Takes the persistent manager's current session; this is the only constructor that declares
	 * PersistentException, which comes from obtaining that session.
	 */
	public UxUserStoryConfirmationCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUserStoryCriteria createUserStoryCriteria() {
		return new UxUserStoryCriteria(createCriteria("userStory"));
	}
	
	public UxConfirmationStepCriteria createStepsCriteria() {
		return new UxConfirmationStepCriteria(createCriteria("ORM_Steps"));
	}
	
	public UxUserStoryConfirmation uniqueUxUserStoryConfirmation() {
		return (UxUserStoryConfirmation) super.uniqueResult();
	}
	
	public UxUserStoryConfirmation[] listUxUserStoryConfirmation() {
		// The array is sized to the list, so an empty result gives a zero-length array.
		java.util.List list = super.list();
		return (UxUserStoryConfirmation[]) list.toArray(new UxUserStoryConfirmation[list.size()]);
	}
}
