/*
 * Typed Criteria query over UxSprintMemberUserStory links, pre-filtered to the default
 * organization. The constructors chain: the no-argument form takes the manager's session, the
 * session form creates a Criteria for the entity class, and the Criteria form builds the
 * expression fields and adds the orgId restriction. Every path therefore ends with the same
 * filter. The sub-criteria methods join on sprintMember or userStory and return that entity's own
 * criteria type for further restrictions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxSprintMemberUserStoryCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sprintMemberId;
	public final AssociationExpression sprintMember;
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression orgId;
	public final IntegerExpression sprintMemberListIndex;
	
	public UxSprintMemberUserStoryCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added during construction, so results from any instance are limited to the default
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintMemberListIndex = new IntegerExpression("sprintMemberListIndex", this);
		// The nested path sprintMember.Id restricts by the associated member's key without a
		// separate join criteria; userStoryId works the same way.
		sprintMemberId = new IntegerExpression("sprintMember.Id", this);
		sprintMember = new AssociationExpression("sprintMember", this);
		userStoryId = new IntegerExpression("userStory.Id", this);
		userStory = new AssociationExpression("userStory", this);
	}
	
	public UxSprintMemberUserStoryCriteria(PersistentSession session) {
		this(session.createCriteria(UxSprintMemberUserStory.class));
	}
	
	public UxSprintMemberUserStoryCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public com.vp.vpserver.server.model.UxSprintMemberCriteria createSprintMemberCriteria() {
		// Creates a sub-criteria on the sprintMember association, so restrictions on the returned
		// object apply to the joined member.
		return new com.vp.vpserver.server.model.UxSprintMemberCriteria(createCriteria("sprintMember"));
	}
	
	public com.vp.vpserver.server.model.UxUserStoryCriteria createUserStoryCriteria() {
		return new com.vp.vpserver.server.model.UxUserStoryCriteria(createCriteria("userStory"));
	}
	
	public UxSprintMemberUserStory uniqueUxSprintMemberUserStory() {
		return (UxSprintMemberUserStory) super.uniqueResult();
	}
	
	public UxSprintMemberUserStory[] listUxSprintMemberUserStory() {
		// Copies the matches into an array sized to the list, which is empty when nothing matches.
		List list = super.list();
		return (UxSprintMemberUserStory[]) list.toArray(new UxSprintMemberUserStory[list.size()]);
	}
}
