/*
 * Builds Hibernate criteria queries over team members. The constructor already restricts orgId to
 * the configured default organization, so every list or unique lookup made through it stays within
 * that organization. The no-argument constructor takes its session from the shared persistent
 * manager.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class ScTeamMemberCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression teamId;
	
	// creates and returns a new ScTeamCriteria object, which is associated with this criteria
	public ScTeamCriteria createTeamCriteria() {
		// Restrictions added to the returned criteria apply to the joined team of each member
		// matched here.
		return new ScTeamCriteria(createCriteria("team"));
	}
	
	public final AssociationExpression team;
	public final IntegerExpression userInfoId;
	public final IntegerExpression role;
	public final IntegerExpression orgId;
	
	public ScTeamMemberCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// A property path through the team association, so it compares the team's Id without a
		// separate team criteria.
		teamId = new IntegerExpression("team.Id", this);
		team = new AssociationExpression("team", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		role = new IntegerExpression("role", this);
		orgId = new IntegerExpression("orgId", this);
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public ScTeamMemberCriteria(PersistentSession session) {
		this(session.createCriteria(ScTeamMember.class));
	}
	
	public ScTeamMemberCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public ScTeamMember uniqueScTeamMember() {
		// Hibernate returns null when nothing matches and throws when more than one row matches.
		return (ScTeamMember) super.uniqueResult();
	}
	
	public ScTeamMember[] listScTeamMember() {
		java.util.List list = super.list();
		return (ScTeamMember[]) list.toArray(new ScTeamMember[list.size()]);
	}
}
