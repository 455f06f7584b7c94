/*
 * Session-independent version of the sprint team criteria: expressions are recorded on a Hibernate
 * DetachedCriteria and bound to a session only when a result is requested. Both constructors bind
 * the same property expressions and add the default-organization filter on orgId right away, so
 * any query run from this object is limited to that organization. The association factories return
 * detached sub-criteria for team, sprint and members, and the list and unique methods turn the
 * stored criteria into an executable one for the given session before running it.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScSprintTeamDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression teamId;
	public final AssociationExpression team;
	public final IntegerExpression sprintId;
	public final AssociationExpression sprint;
	public final IntegerExpression orgId;
	public final StringExpression processTwProjectId;
	public final IntegerExpression sprintTeamId;
	public final StringExpression processProcessId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final LongExpression modifiedAt;
	public final IntegerExpression milestoneId;
	public final IntegerExpression initialEffort;
	public final CollectionExpression sprintTeamMembers;
	
	public ScSprintTeamDetachedCriteria() {
		// Starts a new detached query rooted at ScSprintTeam; the second class argument names the
		// attached criteria type that matches this one.
		super(com.vp.vpserver.server.model.ScSprintTeam.class, com.vp.vpserver.server.model.ScSprintTeamCriteria.class);
		Id= new IntegerExpression("Id", this.getDetachedCriteria());
		teamId= new IntegerExpression("team.Id", this.getDetachedCriteria());
		team= new AssociationExpression("team", this.getDetachedCriteria());
		sprintId= new IntegerExpression("sprint.Id", this.getDetachedCriteria());
		sprint= new AssociationExpression("sprint", this.getDetachedCriteria());
		orgId= new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		processTwProjectId= new StringExpression("processTwProjectId", this.getDetachedCriteria());
		sprintTeamId= new IntegerExpression("sprintTeamId", this.getDetachedCriteria());
		processProcessId= new StringExpression("processProcessId", this.getDetachedCriteria());
		vpId= new StringExpression("vpId", this.getDetachedCriteria());
		baggageId= new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt= new LongExpression("modifiedAt", this.getDetachedCriteria());
		milestoneId= new IntegerExpression("milestoneId", this.getDetachedCriteria());
		initialEffort= new IntegerExpression("initialEffort", this.getDetachedCriteria());
		sprintTeamMembers= new CollectionExpression("ORM_SprintTeamMembers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing detached criteria instead of creating one, then binds the same expressions
	 * and org filter onto it.
	 */
	public ScSprintTeamDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.ScSprintTeamCriteria.class);
		Id= new IntegerExpression("Id", this.getDetachedCriteria());
		teamId= new IntegerExpression("team.Id", this.getDetachedCriteria());
		team= new AssociationExpression("team", this.getDetachedCriteria());
		sprintId= new IntegerExpression("sprint.Id", this.getDetachedCriteria());
		sprint= new AssociationExpression("sprint", this.getDetachedCriteria());
		orgId= new IntegerExpression("orgId", this.getDetachedCriteria());
		// Repeated from the other constructor so the org filter holds whichever way the object is
		// built; dropping either copy would let that path return every organization's rows.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		processTwProjectId= new StringExpression("processTwProjectId", this.getDetachedCriteria());
		sprintTeamId= new IntegerExpression("sprintTeamId", this.getDetachedCriteria());
		processProcessId= new StringExpression("processProcessId", this.getDetachedCriteria());
		vpId= new StringExpression("vpId", this.getDetachedCriteria());
		baggageId= new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt= new LongExpression("modifiedAt", this.getDetachedCriteria());
		milestoneId= new IntegerExpression("milestoneId", this.getDetachedCriteria());
		initialEffort= new IntegerExpression("initialEffort", this.getDetachedCriteria());
		sprintTeamMembers= new CollectionExpression("ORM_SprintTeamMembers", this.getDetachedCriteria());
	}
	
	public ScTeamDetachedCriteria createTeamCriteria() {
		return new ScTeamDetachedCriteria(createCriteria("team"));
	}
	
	public UxSprintDetachedCriteria createSprintCriteria() {
		return new UxSprintDetachedCriteria(createCriteria("sprint"));
	}
	
	public ScSprintTeamMemberDetachedCriteria createSprintTeamMembersCriteria() {
		return new ScSprintTeamMemberDetachedCriteria(createCriteria("ORM_SprintTeamMembers"));
	}
	
	public ScSprintTeam uniqueScSprintTeam(PersistentSession session) {
		// Binds the stored criteria to this session for one execution; Hibernate's uniqueResult
		// gives null for no match and throws when several rows match.
		return (ScSprintTeam) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public ScSprintTeam[] listScSprintTeam(PersistentSession session) {
		// A fresh executable criteria is created on each call, so the same detached object can be
		// run again, including with another session.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (ScSprintTeam[]) list.toArray(new ScSprintTeam[list.size()]);
	}
}
