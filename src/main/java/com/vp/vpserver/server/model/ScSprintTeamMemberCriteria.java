/*
 * Builds Hibernate criteria queries over ScSprintTeamMember rows, with one typed expression per
 * mapped property that callers restrict before running the list or unique method. Each instance
 * adds a restriction to the default organization id as it is constructed, so results only ever
 * come from that organization. The no-argument constructor takes a session from the shared
 * persistence manager, the session constructor creates a criteria for the entity class, and both
 * end in the Criteria constructor.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScSprintTeamMemberCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression sprintTeamId;
	public final AssociationExpression sprintTeam;
	public final IntegerExpression userInfoId;
	public final IntegerExpression role;
	public final IntegerExpression sprintTeamMemberId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final IntegerExpression orgId;
	public final LongExpression modifiedAt;
	
	public ScSprintTeamMemberCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// This is a path through the sprintTeam association to the team's Id, so it filters by
		// parent team without opening a sub-criteria.
		sprintTeamId = new IntegerExpression("sprintTeam.Id", this);
		sprintTeam = new AssociationExpression("sprintTeam", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		role = new IntegerExpression("role", this);
		orgId = new IntegerExpression("orgId", this);
		// The organization restriction is added here, before any caller restriction, so every
		// query run from this object carries it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintTeamMemberId = new IntegerExpression("sprintTeamMemberId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
	}
	
	public ScSprintTeamMemberCriteria(PersistentSession session) {
		this(session.createCriteria(ScSprintTeamMember.class));
	}
	
	public ScSprintTeamMemberCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Opens a sub-criteria on the sprintTeam association, so restrictions set on the returned
	 * object apply to the joined team rows of this same query.
	 */
	public ScSprintTeamCriteria createSprintTeamCriteria() {
		return new ScSprintTeamCriteria(createCriteria("sprintTeam"));
	}
	
	public ScSprintTeamMember uniqueScSprintTeamMember() {
		// Hibernate returns null when nothing matches and throws when more than one row matches.
		return (ScSprintTeamMember) super.uniqueResult();
	}
	
	public ScSprintTeamMember[] listScSprintTeamMember() {
		java.util.List list = super.list();
		// An empty result gives an empty array, not null.
		return (ScSprintTeamMember[]) list.toArray(new ScSprintTeamMember[list.size()]);
	}
}
