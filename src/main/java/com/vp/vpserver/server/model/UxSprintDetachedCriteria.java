/*
 * Describes a UxSprint query without a session, so it can be built ahead of time and run later
 * against any PersistentSession. Like UxSprintCriteria, it exposes one expression per mapped
 * property, but each is bound to the wrapped DetachedCriteria instead of a live Criteria. The
 * instance initializer adds the default-organization filter, so both constructors get it. Rows are
 * fetched only in uniqueUxSprint and listUxSprint, which first bind the stored criteria to the
 * given session.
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

public class UxSprintDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id = new IntegerExpression("Id", this.getDetachedCriteria());
	public final IntegerExpression orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
	{
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}
	/**
	 * These final fields are assigned in the constructors, not inline, so each constructor must
	 * set every one of them.
	 */
	public final IntegerExpression sprintId;
	public final StringExpression name;
	public final LongExpression startDate;
	public final LongExpression finishDate;
	public final ShortExpression status;
	public final LongExpression modifiedAt;
	public final StringExpression twProjectId;
	public final StringExpression modelId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final IntegerExpression milestoneId;
	public final CollectionExpression sprintTeams;
	public final CollectionExpression sprintMembers;
	
	public UxSprintDetachedCriteria() {
		super(UxSprint.class, UxSprintCriteria.class);
		sprintId = new IntegerExpression("sprintId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		startDate = new LongExpression("startDate", this.getDetachedCriteria());
		finishDate = new LongExpression("finishDate", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		sprintTeams = new CollectionExpression("ORM_SprintTeams", this.getDetachedCriteria());
		sprintMembers = new CollectionExpression("ORM_SprintMembers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria. The initializer still adds the organization restriction
	 * to it, so an outer criteria cannot widen the filter through this constructor.
	 */
	public UxSprintDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, UxSprintCriteria.class);
		sprintId = new IntegerExpression("sprintId", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		startDate = new LongExpression("startDate", this.getDetachedCriteria());
		finishDate = new LongExpression("finishDate", this.getDetachedCriteria());
		status = new ShortExpression("status", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		sprintTeams = new CollectionExpression("ORM_SprintTeams", this.getDetachedCriteria());
		sprintMembers = new CollectionExpression("ORM_SprintMembers", this.getDetachedCriteria());
	}
	
	/**
	 * Opens a detached sub-criteria on the ORM_SprintTeams association path, so conditions on
	 * teams join into this sprint query.
	 */
	public ScSprintTeamDetachedCriteria createSprintTeamsCriteria() {
		return new ScSprintTeamDetachedCriteria(createCriteria("ORM_SprintTeams"));
	}
	
	public UxSprintMemberDetachedCriteria createSprintMembersCriteria() {
		return new UxSprintMemberDetachedCriteria(createCriteria("ORM_SprintMembers"));
	}
	
	/**
	 * createExecutableCriteria attaches the stored criteria to the session. uniqueResult then
	 * returns null when nothing matches and throws when more than one sprint matches.
	 */
	public UxSprint uniqueUxSprint(PersistentSession session) {
		return (UxSprint) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Uses the same session binding as above; no matching rows gives an empty array.
	 */
	public UxSprint[] listUxSprint(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxSprint[]) list.toArray(new UxSprint[list.size()]);
	}
}
