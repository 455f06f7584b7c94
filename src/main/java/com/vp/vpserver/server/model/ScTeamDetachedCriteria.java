/*
 * Builds a DetachedCriteria over ScTeam that can be put together without a session and run against
 * one later. Both constructors create one expression per mapped property on the underlying
 * detached criteria. Each constructor also adds an equality restriction of orgId to the configured
 * default organization, so every instance, including one wrapping a sub-criteria, matches only
 * that organization's teams. The query runs only when uniqueScTeam or listScTeam binds it to a
 * PersistentSession.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScTeamDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression description;
	public final IntegerExpression projectId;
	public final IntegerExpression teamId;
	public final ShortExpression status;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final LongExpression modifiedAt;
	public final CollectionExpression sprintTeams;
	public final CollectionExpression userStories;
	public final CollectionExpression teamMembers;

	/**
	 * Starts a fresh detached criteria for ScTeam, handing the superclass both the entity class
	 * and ScTeamCriteria.class.
	 */
	public ScTeamDetachedCriteria() {
		super(com.vp.vpserver.server.model.ScTeam.class,
				com.vp.vpserver.server.model.ScTeamCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adding the restriction in the constructor means each instance has it before any
		// restriction a caller adds through the public expressions.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId",
				this.getDetachedCriteria());
		teamId = new IntegerExpression("teamId",
				this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt",
				this.getDetachedCriteria());
		sprintTeams = new CollectionExpression("ORM_SprintTeams",
				this.getDetachedCriteria());
		userStories = new CollectionExpression("ORM_UserStories",
				this.getDetachedCriteria());
		teamMembers = new CollectionExpression("ORM_TeamMembers",
				this.getDetachedCriteria());
	}

	/**
	 * Wraps an existing detached criteria and adds the same organization restriction to it, so
	 * wrapping a joined sub-criteria filters that join by organization too.
	 */
	public ScTeamDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.ScTeamCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		description = new StringExpression("description", this.getDetachedCriteria());
		projectId = new IntegerExpression("projectId",
				this.getDetachedCriteria());
		teamId = new IntegerExpression("teamId",
				this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt",
				this.getDetachedCriteria());
		sprintTeams = new CollectionExpression("ORM_SprintTeams",
				this.getDetachedCriteria());
		userStories = new CollectionExpression("ORM_UserStories",
				this.getDetachedCriteria());
		teamMembers = new CollectionExpression("ORM_TeamMembers",
				this.getDetachedCriteria());
	}

	/**
	 * Each create method opens a sub-criteria over the named ORM_ collection property and wraps it
	 * in the matching detached criteria type, so teams can be restricted by fields of their
	 * related rows.
	 */
	public ScSprintTeamDetachedCriteria createSprintTeamsCriteria() {
		return new ScSprintTeamDetachedCriteria(
				createCriteria("ORM_SprintTeams"));
	}

	public UxUserStoryDetachedCriteria createUserStoriesCriteria() {
		return new UxUserStoryDetachedCriteria(
				createCriteria("ORM_UserStories"));
	}

	public ScTeamMemberDetachedCriteria createTeamMembersCriteria() {
		return new ScTeamMemberDetachedCriteria(
				createCriteria("ORM_TeamMembers"));
	}

	/**
	 * Binds the criteria to the given session and runs it; Hibernate's uniqueResult gives null
	 * when nothing matches and throws when more than one row does.
	 */
	public ScTeam uniqueScTeam(PersistentSession session) {
		return (ScTeam) super.createExecutableCriteria(session).uniqueResult();
	}

	/**
	 * Runs against the given session; no matching rows gives an empty array, never null.
	 */
	public ScTeam[] listScTeam(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (ScTeam[]) list.toArray(new ScTeam[list.size()]);
	}
}
