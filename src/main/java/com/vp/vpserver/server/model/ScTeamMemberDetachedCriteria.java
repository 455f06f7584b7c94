/*
 * Builds team-member criteria without a session, so they can be prepared first and run later
 * against the session passed to uniqueScTeamMember or listScTeamMember. Both constructors register
 * the same expression fields and restrict orgId to the configured default organization, so results
 * stay within that organization.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class ScTeamMemberDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression teamId;
	
	// creates and returns a new ScTeamDetachedCriteria object, which is associated with this criteria
	public ScTeamDetachedCriteria createTeamCriteria() {
		// The returned detached criteria restrict the team association of the members matched
		// here.
		return new ScTeamDetachedCriteria(createCriteria("team"));
	}
	
	public final AssociationExpression team;
	public final IntegerExpression userInfoId;
	public final IntegerExpression role;
	public final IntegerExpression orgId;
	
	public ScTeamMemberDetachedCriteria() {
		super(com.vp.vpserver.server.model.ScTeamMember.class, com.vp.vpserver.server.model.ScTeamMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		teamId = new IntegerExpression("team.Id", this.getDetachedCriteria());
		team = new AssociationExpression("team", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		role = new IntegerExpression("role", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public ScTeamMemberDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a detached criteria built elsewhere; the orgId restriction below is added on top
		// of whatever restrictions it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.ScTeamMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		teamId = new IntegerExpression("team.Id", this.getDetachedCriteria());
		team = new AssociationExpression("team", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		role = new IntegerExpression("role", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	
	public ScTeamMember uniqueScTeamMember(PersistentSession session) {
		// createExecutableCriteria binds the detached criteria to the given session; Hibernate's
		// uniqueResult returns null for no match and throws when several rows match.
		return (ScTeamMember) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public ScTeamMember[] listScTeamMember(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// The array is sized to the list so the cast holds; no matches give an empty array.
		return (ScTeamMember[]) list.toArray(new ScTeamMember[list.size()]);
	}
}
