/*
 * Builds Hibernate criteria queries over ScTeam rows through typed expression fields, one per
 * mapped property, each bound to this criteria. Every instance is restricted to the configured
 * default organization in its constructor, before any condition a caller adds. As a result, list
 * and unique results contain only that organization's teams. The session and no-argument
 * constructors both lead into the Criteria constructor.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScTeamCriteria extends AbstractORMCriteria {
	/**
	 * Id and orgId are built in field initializers, which run right after super(criteria), so
	 * orgId already exists when the constructor body adds its equality restriction.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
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

	public ScTeamCriteria(Criteria criteria) {
		super(criteria);
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		projectId = new IntegerExpression("projectId", this);
		teamId = new IntegerExpression("teamId", this);
		status = new ShortExpression("status", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		sprintTeams = new CollectionExpression("ORM_SprintTeams", this);
		userStories = new CollectionExpression("ORM_UserStories", this);
		teamMembers = new CollectionExpression("ORM_TeamMembers", this);
	}

	public ScTeamCriteria(PersistentSession session) {
		this(session.createCriteria(ScTeam.class));
	}

	/**
	 * Uses the persistent manager's current session and fails with PersistentException if none can
	 * be obtained.
	 */
	public ScTeamCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	/**
	 * Opens a sub-criteria joined over the ORM_SprintTeams property, so callers can restrict teams
	 * by fields of their sprint teams; the other two create methods do the same for their
	 * collections.
	 */
	public ScSprintTeamCriteria createSprintTeamsCriteria() {
		return new ScSprintTeamCriteria(createCriteria("ORM_SprintTeams"));
	}

	public UxUserStoryCriteria createUserStoriesCriteria() {
		return new UxUserStoryCriteria(createCriteria("ORM_UserStories"));
	}

	public ScTeamMemberCriteria createTeamMembersCriteria() {
		return new ScTeamMemberCriteria(createCriteria("ORM_TeamMembers"));
	}

	public ScTeam uniqueScTeam() {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row does.
		return (ScTeam) super.uniqueResult();
	}

	public ScTeam[] listScTeam() {
		// An empty result yields a zero-length array, never null.
		List list = super.list();
		return (ScTeam[]) list.toArray(new ScTeam[list.size()]);
	}
}
