/*
 * A detached form of the member criteria holds the same property expressions and
 * default-organization restriction, but builds them on a DetachedCriteria. It can therefore be
 * assembled without a session and run later by passing a session to the list or unique method. One
 * constructor starts from the entity class, the other wraps an existing DetachedCriteria, and both
 * register the same expressions and organization filter. A sub-criteria on the sprintTeam
 * association can be opened and restricted the same way.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScSprintTeamMemberDetachedCriteria extends AbstractORMDetachedCriteria {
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
	
	public ScSprintTeamMemberDetachedCriteria() {
		// The superclass receives the entity class to query and the attached criteria class.
		super(ScSprintTeamMember.class, ScSprintTeamMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sprintTeamId = new IntegerExpression("sprintTeam.Id", this.getDetachedCriteria());
		sprintTeam = new AssociationExpression("sprintTeam", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		role = new IntegerExpression("role", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added in both constructors, so it is present before any
		// caller restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintTeamMemberId = new IntegerExpression("sprintTeamMemberId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
	}
	
	public ScSprintTeamMemberDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps a DetachedCriteria that already exists, for example a sub-criteria, and adds the
		// same expressions and organization restriction to it.
		super(aDetachedCriteria, ScSprintTeamMemberCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		sprintTeamId = new IntegerExpression("sprintTeam.Id", this.getDetachedCriteria());
		sprintTeam = new AssociationExpression("sprintTeam", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		role = new IntegerExpression("role", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		sprintTeamMemberId = new IntegerExpression("sprintTeamMemberId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
	}
	
	public ScSprintTeamDetachedCriteria createSprintTeamCriteria() {
		// The returned object wraps a sub-criteria on sprintTeam, so its restrictions apply to the
		// joined team rows of this query.
		return new ScSprintTeamDetachedCriteria(createCriteria("sprintTeam"));
	}
	
	public ScSprintTeamMember uniqueScSprintTeamMember(PersistentSession session) {
		// The detached criteria is bound to the given session for this call. Hibernate returns
		// null when nothing matches and throws when more than one row matches.
		return (ScSprintTeamMember) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public ScSprintTeamMember[] listScSprintTeamMember(PersistentSession session) {
		// The criteria is bound to the session on each call. An empty result gives an empty array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (ScSprintTeamMember[]) list.toArray(new ScSprintTeamMember[list.size()]);
	}
}
