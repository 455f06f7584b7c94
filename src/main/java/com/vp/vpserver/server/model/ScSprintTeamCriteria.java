/*
 * Typed query builder for sprint team rows on top of a Hibernate Criteria: each public field is an
 * expression bound to one mapped property, and a restriction added through it narrows the
 * underlying query. The constructor pins orgId to the default organization before any caller
 * restriction, so every list or unique call returns only that organization's rows. The association
 * factories open joined sub-criteria for team, sprint and members, and the list and unique methods
 * run the query and cast the results.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScSprintTeamCriteria extends AbstractORMCriteria {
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
	
	public ScSprintTeamCriteria(Criteria criteria) {		
		super(criteria);
		Id= new IntegerExpression("Id", this);
		// Path through the team association, so a restriction here compares the joined team's Id
		// without needing createTeamCriteria.
		teamId= new IntegerExpression("team.Id", this);
		team= new AssociationExpression("team", this);
		sprintId= new IntegerExpression("sprint.Id", this);
		sprint= new AssociationExpression("sprint", this);
		orgId= new IntegerExpression("orgId", this);
		// Added at construction so the org filter is part of every query built from this object;
		// without it the query would return rows from every organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		processTwProjectId= new StringExpression("processTwProjectId", this);
		sprintTeamId= new IntegerExpression("sprintTeamId", this);
		processProcessId= new StringExpression("processProcessId", this);
		vpId= new StringExpression("vpId", this);
		baggageId= new StringExpression("baggageId", this);
		modifiedAt= new LongExpression("modifiedAt", this);
		milestoneId= new IntegerExpression("milestoneId", this);
		initialEffort= new IntegerExpression("initialEffort", this);
		// Uses the ORM-side name of the member collection, the same name
		// createSprintTeamMembersCriteria joins on.
		sprintTeamMembers= new CollectionExpression("ORM_SprintTeamMembers", this);
	}
	
	public ScSprintTeamCriteria(PersistentSession session) {
		this(session.createCriteria(ScSprintTeam.class));
	}
	
	/**
	 * Takes its session from the shared persistent manager; a failure to get one surfaces as
	 * PersistentException.
	 */
	public ScSprintTeamCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public ScTeamCriteria createTeamCriteria() {
		return new ScTeamCriteria(createCriteria("team"));
	}
	
	public UxSprintCriteria createSprintCriteria() {
		return new UxSprintCriteria(createCriteria("sprint"));
	}
	
	public ScSprintTeamMemberCriteria createSprintTeamMembersCriteria() {
		return new ScSprintTeamMemberCriteria(createCriteria("ORM_SprintTeamMembers"));
	}
	
	public ScSprintTeam uniqueScSprintTeam() {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (ScSprintTeam) super.uniqueResult();
	}
	
	public ScSprintTeam[] listScSprintTeam() {
		java.util.List list = super.list();
		return (ScSprintTeam[]) list.toArray(new ScSprintTeam[list.size()]);
	}
}
