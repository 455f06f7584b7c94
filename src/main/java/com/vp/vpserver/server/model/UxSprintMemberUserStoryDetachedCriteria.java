/*
 * Describes a query over UxSprintMemberUserStory that is built without a session and bound to one
 * only when it runs. Each public field is an expression builder on one property or association of
 * the entity. Both constructors add an orgId equality to the default organization, so every query
 * built from this object is limited to it. Sub-criteria for the sprint member and user story
 * associations let callers put conditions on the linked rows.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxSprintMemberUserStoryDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sprintMemberId;
	public final AssociationExpression sprintMember;
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression orgId;
	public final IntegerExpression sprintMemberListIndex;
	
	public UxSprintMemberUserStoryDetachedCriteria() {
		super(com.vp.vpserver.server.model.UxSprintMemberUserStory.class, com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// The "sprintMember.Id" path matches on the linked member's id without creating a separate
		// sub-criteria.
		sprintMemberId = new IntegerExpression("sprintMember.Id", this.getDetachedCriteria());
		sprintMember = new AssociationExpression("sprintMember", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The restriction is added at construction, so it is present before any caller adds
		// conditions.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintMemberListIndex = new IntegerExpression("sprintMemberListIndex", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, for example a sub-criteria created by a parent criteria.
	 * The organization restriction is added to it as well.
	 */
	public UxSprintMemberUserStoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sprintMemberId = new IntegerExpression("sprintMember.Id", this.getDetachedCriteria());
		sprintMember = new AssociationExpression("sprintMember", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintMemberListIndex = new IntegerExpression("sprintMemberListIndex", this.getDetachedCriteria());
	}
	
	/**
	 * createCriteria("sprintMember") makes a sub-criteria on the association, so conditions set on
	 * the returned object apply to the joined member.
	 */
	public UxSprintMemberDetachedCriteria createSprintMemberCriteria() {
		return new UxSprintMemberDetachedCriteria(createCriteria("sprintMember"));
	}
	
	public UxUserStoryDetachedCriteria createUserStoryCriteria() {
		return new UxUserStoryDetachedCriteria(createCriteria("userStory"));
	}
	
	/**
	 * Binds the criteria to the session and runs it. The result is null when nothing matches, and
	 * Hibernate throws when more than one row matches.
	 */
	public UxSprintMemberUserStory uniqueUxSprintMemberUserStory(PersistentSession session) {
		return (UxSprintMemberUserStory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds to the session and copies the results into a typed array. The array is empty when
	 * nothing matches.
	 */
	public UxSprintMemberUserStory[] listUxSprintMemberUserStory(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxSprintMemberUserStory[]) list.toArray(new UxSprintMemberUserStory[list.size()]);
	}
}
