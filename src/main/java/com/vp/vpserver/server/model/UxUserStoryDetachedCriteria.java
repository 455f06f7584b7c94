/*
 * Builds Hibernate detached query conditions over UxUserStory rows. Each public field is a typed
 * expression bound to one mapped property path, and callers chain restrictions on those fields
 * before running the query. Both constructors wire the same expressions to the held
 * DetachedCriteria. Both also restrict orgId to the instance's default organization, so every
 * query built here carries that filter. The create...Criteria methods open a join on an
 * association or collection and return a typed detached criteria for the joined entity, whose
 * restrictions narrow this one. No query runs until uniqueUxUserStory or listUxUserStory binds the
 * criteria to a PersistentSession.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CharacterExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Extends AbstractORMDetachedCriteria, which holds the underlying DetachedCriteria that every
 * expression field writes its conditions into through getDetachedCriteria().
 */
public class UxUserStoryDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Expression on the entity's own primary key; the string is the Hibernate property path, so it
	 * must match the mapped property name exactly, including the capital I.
	 */
	public final IntegerExpression Id;
	/**
	 * Each xxxId / xxx pair targets one single-valued association. The IntegerExpression compares
	 * the associated row's key through a dotted path such as team.Id, while the
	 * AssociationExpression works on the association itself.
	 */
	public final IntegerExpression teamId;
	public final AssociationExpression team;
	public final IntegerExpression sendFromId;
	public final AssociationExpression sendFrom;
	public final IntegerExpression releaseId;
	public final AssociationExpression release;
	public final IntegerExpression epicId;
	public final AssociationExpression epic;
	public final IntegerExpression sprintId;
	public final AssociationExpression sprint;
	public final IntegerExpression useCaseId;
	public final AssociationExpression useCase;
	/**
	 * orgId is never left open: both constructors add an equality restriction to the default
	 * organization. Any further orgId condition is combined with that one and does not replace it,
	 * so a query for another organization matches nothing.
	 */
	public final IntegerExpression orgId;
	/**
	 * Unlike teamId and the other dotted paths above, userStoryId, milestoneId, taskId and the
	 * other plain integer ids are bound to simple property names, so comparing them needs no join.
	 */
	public final IntegerExpression userStoryId;
	public final StringExpression name;
	public final StringExpression description;
	public final ShortExpression status;
	public final IntegerExpression milestoneId;
	public final IntegerExpression useCaseListIndex;
	public final LongExpression modifiedAt;
	public final IntegerExpression sprintListIndex;
	public final LongExpression completedAt;
	public final StringExpression twProjectId;
	public final StringExpression modelId;
	public final StringExpression userId;
	public final BooleanExpression designPropertyOutdated;
	public final IntegerExpression useCaseStatementId;
	public final IntegerExpression useCaseStatementListIndex;
	public final BooleanExpression deleted;
	public final StringExpression twBranchId;
	public final CharacterExpression syncWithVPP;
	public final IntegerExpression kanbanStatusListIndex;
	public final IntegerExpression storyPoint;
	public final BooleanExpression backlog;
	public final IntegerExpression risk;
	public final IntegerExpression effort;
	public final IntegerExpression spikeX;
	public final IntegerExpression spikeY;
	public final FloatExpression days;
	public final IntegerExpression taskId;
	public final IntegerExpression assigneeUserInfoId;
	public final BooleanExpression spike;
	public final IntegerExpression spikeTaskId;
	public final IntegerExpression backlogListIndex;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	public final IntegerExpression splitFromUserStoryId;
	/**
	 * Collection expressions are bound to the ORM_-prefixed property names (ORM_Tags and so on),
	 * because those are the paths Hibernate resolves. The shorter public field names would not
	 * resolve as paths.
	 */
	public final CollectionExpression tags;
	public final CollectionExpression responsiblePersons;
	public final CollectionExpression logs;
	public final CollectionExpression references;
	public final CollectionExpression dependentModels;
	public final CollectionExpression estimations;
	public final CollectionExpression taggedValues;
	public final CollectionExpression followers;
	
	/**
	 * Starts a fresh detached query rooted at UxUserStory. The expressions can only be built after
	 * super(...) has created the DetachedCriteria they attach to.
	 */
	public UxUserStoryDetachedCriteria() {
		super(UxUserStory.class, UxUserStoryCriteria.class);
		this.Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.teamId = new IntegerExpression("team.Id", this.getDetachedCriteria());
		this.team = new AssociationExpression("team", this.getDetachedCriteria());
		this.sendFromId = new IntegerExpression("sendFrom.Id", this.getDetachedCriteria());
		this.sendFrom = new AssociationExpression("sendFrom", this.getDetachedCriteria());
		this.releaseId = new IntegerExpression("release.Id", this.getDetachedCriteria());
		this.release = new AssociationExpression("release", this.getDetachedCriteria());
		this.epicId = new IntegerExpression("epic.Id", this.getDetachedCriteria());
		this.epic = new AssociationExpression("epic", this.getDetachedCriteria());
		this.sprintId = new IntegerExpression("sprint.Id", this.getDetachedCriteria());
		this.sprint = new AssociationExpression("sprint", this.getDetachedCriteria());
		this.useCaseId = new IntegerExpression("useCase.Id", this.getDetachedCriteria());
		this.useCase = new AssociationExpression("useCase", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Adds orgId = default organization id at construction time. A query built with no further
		// conditions therefore still returns only that organization's stories. InstanceConfig is
		// read again for every new instance.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.userStoryId = new IntegerExpression("userStoryId", this.getDetachedCriteria());
		this.name = new StringExpression("name", this.getDetachedCriteria());
		this.description = new StringExpression("description", this.getDetachedCriteria());
		this.status = new ShortExpression("status", this.getDetachedCriteria());
		this.milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		this.useCaseListIndex = new IntegerExpression("useCaseListIndex", this.getDetachedCriteria());
		this.modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		this.sprintListIndex = new IntegerExpression("sprintListIndex", this.getDetachedCriteria());
		this.completedAt = new LongExpression("completedAt", this.getDetachedCriteria());
		this.twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		this.modelId = new StringExpression("modelId", this.getDetachedCriteria());
		this.userId = new StringExpression("userId", this.getDetachedCriteria());
		this.designPropertyOutdated = new BooleanExpression("designPropertyOutdated", this.getDetachedCriteria());
		this.useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		this.useCaseStatementListIndex = new IntegerExpression("useCaseStatementListIndex", this.getDetachedCriteria());
		this.deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		this.twBranchId = new StringExpression("twBranchId", this.getDetachedCriteria());
		this.syncWithVPP = new CharacterExpression("syncWithVPP", this.getDetachedCriteria());
		this.kanbanStatusListIndex = new IntegerExpression("kanbanStatusListIndex", this.getDetachedCriteria());
		this.storyPoint = new IntegerExpression("storyPoint", this.getDetachedCriteria());
		this.backlog = new BooleanExpression("backlog", this.getDetachedCriteria());
		this.risk = new IntegerExpression("risk", this.getDetachedCriteria());
		this.effort = new IntegerExpression("effort", this.getDetachedCriteria());
		this.spikeX = new IntegerExpression("spikeX", this.getDetachedCriteria());
		this.spikeY = new IntegerExpression("spikeY", this.getDetachedCriteria());
		this.days = new FloatExpression("days", this.getDetachedCriteria());
		this.taskId = new IntegerExpression("taskId", this.getDetachedCriteria());
		this.assigneeUserInfoId = new IntegerExpression("assigneeUserInfoId", this.getDetachedCriteria());
		this.spike = new BooleanExpression("spike", this.getDetachedCriteria());
		this.spikeTaskId = new IntegerExpression("spikeTaskId", this.getDetachedCriteria());
		this.backlogListIndex = new IntegerExpression("backlogListIndex", this.getDetachedCriteria());
		this.vpId = new StringExpression("vpId", this.getDetachedCriteria());
		this.baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		this.splitFromUserStoryId = new IntegerExpression("splitFromUserStoryId", this.getDetachedCriteria());
		this.tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
		this.responsiblePersons = new CollectionExpression("ORM_ResponsiblePersons", this.getDetachedCriteria());
		this.logs = new CollectionExpression("ORM_Logs", this.getDetachedCriteria());
		this.references = new CollectionExpression("ORM_References", this.getDetachedCriteria());
		this.dependentModels = new CollectionExpression("ORM_DependentModels", this.getDetachedCriteria());
		this.estimations = new CollectionExpression("ORM_Estimations", this.getDetachedCriteria());
		this.taggedValues = new CollectionExpression("ORM_TaggedValues", this.getDetachedCriteria());
		this.followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an already existing DetachedCriteria instead of creating a new root. Its field setup
	 * repeats the no-arg constructor line for line, so a property added to one constructor must be
	 * added to the other; otherwise a final field stays unassigned and the class does not compile.
	 */
	public UxUserStoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, UxUserStoryCriteria.class);
		this.Id = new IntegerExpression("Id", this.getDetachedCriteria());
		this.teamId = new IntegerExpression("team.Id", this.getDetachedCriteria());
		this.team = new AssociationExpression("team", this.getDetachedCriteria());
		this.sendFromId = new IntegerExpression("sendFrom.Id", this.getDetachedCriteria());
		this.sendFrom = new AssociationExpression("sendFrom", this.getDetachedCriteria());
		this.releaseId = new IntegerExpression("release.Id", this.getDetachedCriteria());
		this.release = new AssociationExpression("release", this.getDetachedCriteria());
		this.epicId = new IntegerExpression("epic.Id", this.getDetachedCriteria());
		this.epic = new AssociationExpression("epic", this.getDetachedCriteria());
		this.sprintId = new IntegerExpression("sprint.Id", this.getDetachedCriteria());
		this.sprint = new AssociationExpression("sprint", this.getDetachedCriteria());
		this.useCaseId = new IntegerExpression("useCase.Id", this.getDetachedCriteria());
		this.useCase = new AssociationExpression("useCase", this.getDetachedCriteria());
		this.orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The wrapped criteria also receives the default-organization restriction on orgId, so
		// queries through this form are limited the same way as a fresh root.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		this.userStoryId = new IntegerExpression("userStoryId", this.getDetachedCriteria());
		this.name = new StringExpression("name", this.getDetachedCriteria());
		this.description = new StringExpression("description", this.getDetachedCriteria());
		this.status = new ShortExpression("status", this.getDetachedCriteria());
		this.milestoneId = new IntegerExpression("milestoneId", this.getDetachedCriteria());
		this.useCaseListIndex = new IntegerExpression("useCaseListIndex", this.getDetachedCriteria());
		this.modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		this.sprintListIndex = new IntegerExpression("sprintListIndex", this.getDetachedCriteria());
		this.completedAt = new LongExpression("completedAt", this.getDetachedCriteria());
		this.twProjectId = new StringExpression("twProjectId", this.getDetachedCriteria());
		this.modelId = new StringExpression("modelId", this.getDetachedCriteria());
		this.userId = new StringExpression("userId", this.getDetachedCriteria());
		this.designPropertyOutdated = new BooleanExpression("designPropertyOutdated", this.getDetachedCriteria());
		this.useCaseStatementId = new IntegerExpression("useCaseStatementId", this.getDetachedCriteria());
		this.useCaseStatementListIndex = new IntegerExpression("useCaseStatementListIndex", this.getDetachedCriteria());
		this.deleted = new BooleanExpression("deleted", this.getDetachedCriteria());
		this.twBranchId = new StringExpression("twBranchId", this.getDetachedCriteria());
		this.syncWithVPP = new CharacterExpression("syncWithVPP", this.getDetachedCriteria());
		this.kanbanStatusListIndex = new IntegerExpression("kanbanStatusListIndex", this.getDetachedCriteria());
		this.storyPoint = new IntegerExpression("storyPoint", this.getDetachedCriteria());
		this.backlog = new BooleanExpression("backlog", this.getDetachedCriteria());
		this.risk = new IntegerExpression("risk", this.getDetachedCriteria());
		this.effort = new IntegerExpression("effort", this.getDetachedCriteria());
		this.spikeX = new IntegerExpression("spikeX", this.getDetachedCriteria());
		this.spikeY = new IntegerExpression("spikeY", this.getDetachedCriteria());
		this.days = new FloatExpression("days", this.getDetachedCriteria());
		this.taskId = new IntegerExpression("taskId", this.getDetachedCriteria());
		this.assigneeUserInfoId = new IntegerExpression("assigneeUserInfoId", this.getDetachedCriteria());
		this.spike = new BooleanExpression("spike", this.getDetachedCriteria());
		this.spikeTaskId = new IntegerExpression("spikeTaskId", this.getDetachedCriteria());
		this.backlogListIndex = new IntegerExpression("backlogListIndex", this.getDetachedCriteria());
		this.vpId = new StringExpression("vpId", this.getDetachedCriteria());
		this.baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
		this.splitFromUserStoryId = new IntegerExpression("splitFromUserStoryId", this.getDetachedCriteria());
		this.tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
		this.responsiblePersons = new CollectionExpression("ORM_ResponsiblePersons", this.getDetachedCriteria());
		this.logs = new CollectionExpression("ORM_Logs", this.getDetachedCriteria());
		this.references = new CollectionExpression("ORM_References", this.getDetachedCriteria());
		this.dependentModels = new CollectionExpression("ORM_DependentModels", this.getDetachedCriteria());
		this.estimations = new CollectionExpression("ORM_Estimations", this.getDetachedCriteria());
		this.taggedValues = new CollectionExpression("ORM_TaggedValues", this.getDetachedCriteria());
		this.followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
	}
	
	/**
	 * createCriteria("team") adds a join on the team association, and the resulting subcriteria is
	 * wrapped in ScTeamDetachedCriteria. Conditions set on the returned object apply to the joined
	 * team rows and thereby narrow which stories match.
	 */
	public ScTeamDetachedCriteria createTeamCriteria() {
		return new ScTeamDetachedCriteria(createCriteria("team"));
	}
	
	/**
	 * Same join-and-wrap pattern for the sendFrom association, typed as
	 * ScModelElementDetachedCriteria.
	 */
	public ScModelElementDetachedCriteria createSendFromCriteria() {
		return new ScModelElementDetachedCriteria(createCriteria("sendFrom"));
	}
	
	/**
	 * Join on release, returned as ScReleaseDetachedCriteria so release-side conditions filter the
	 * stories.
	 */
	public ScReleaseDetachedCriteria createReleaseCriteria() {
		return new ScReleaseDetachedCriteria(createCriteria("release"));
	}
	
	/**
	 * The epic association is joined and exposed through ScCardDetachedCriteria, the type this
	 * class uses for the epic path.
	 */
	public ScCardDetachedCriteria createEpicCriteria() {
		return new ScCardDetachedCriteria(createCriteria("epic"));
	}
	
	/**
	 * Join on sprint; restrictions on the returned UxSprintDetachedCriteria keep only stories
	 * whose sprint matches.
	 */
	public UxSprintDetachedCriteria createSprintCriteria() {
		return new UxSprintDetachedCriteria(createCriteria("sprint"));
	}
	
	/**
	 * Join on useCase, wrapped as UxUseCaseDetachedCriteria.
	 */
	public UxUseCaseDetachedCriteria createUseCaseCriteria() {
		return new UxUseCaseDetachedCriteria(createCriteria("useCase"));
	}
	
	/**
	 * Collection joins use the same ORM_ paths as the CollectionExpression fields. With
	 * Hibernate's default inner join, a condition on the joined tags keeps only stories that have
	 * at least one matching tag.
	 */
	public UxUserStoryTagDetachedCriteria createTagsCriteria() {
		return new UxUserStoryTagDetachedCriteria(createCriteria("ORM_Tags"));
	}
	
	/**
	 * Joins ORM_ResponsiblePersons, whose elements are typed here as
	 * UxSprintMemberUserStoryDetachedCriteria.
	 */
	public UxSprintMemberUserStoryDetachedCriteria createResponsiblePersonsCriteria() {
		return new UxSprintMemberUserStoryDetachedCriteria(createCriteria("ORM_ResponsiblePersons"));
	}
	
	/**
	 * Joins the ORM_Logs collection for conditions on log entries.
	 */
	public UxUserStoryLogDetachedCriteria createLogsCriteria() {
		return new UxUserStoryLogDetachedCriteria(createCriteria("ORM_Logs"));
	}
	
	/**
	 * Joins the ORM_References collection.
	 */
	public UxReferenceDetachedCriteria createReferencesCriteria() {
		return new UxReferenceDetachedCriteria(createCriteria("ORM_References"));
	}
	
	/**
	 * Joins the ORM_DependentModels collection.
	 */
	public UxDependentModelDetachedCriteria createDependentModelsCriteria() {
		return new UxDependentModelDetachedCriteria(createCriteria("ORM_DependentModels"));
	}
	
	/**
	 * Joins ORM_Estimations, so a condition on the estimations keeps stories with at least one
	 * matching estimation.
	 */
	public UxUserStoryEstimationDetachedCriteria createEstimationsCriteria() {
		return new UxUserStoryEstimationDetachedCriteria(createCriteria("ORM_Estimations"));
	}
	
	/**
	 * Joins the ORM_TaggedValues collection.
	 */
	public UxTaggedValueDetachedCriteria createTaggedValuesCriteria() {
		return new UxTaggedValueDetachedCriteria(createCriteria("ORM_TaggedValues"));
	}
	
	/**
	 * Joins the ORM_Followers collection.
	 */
	public UxFollowerDetachedCriteria createFollowersCriteria() {
		return new UxFollowerDetachedCriteria(createCriteria("ORM_Followers"));
	}
	
	/**
	 * Binds the detached conditions to the given session, runs the query and casts the single row
	 * to UxUserStory. Under Hibernate's uniqueResult contract, no match gives null and more than
	 * one match raises an exception instead of picking a row.
	 */
	public UxUserStory uniqueUxUserStory(PersistentSession session) {
		return (UxUserStory) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the bound query and copies the rows into an array sized by the list. No match gives an
	 * empty array, not null. No distinct step is applied, so after a collection join the same
	 * story can appear once per matching element.
	 */
	public UxUserStory[] listUxUserStory(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxUserStory[]) list.toArray(new UxUserStory[list.size()]);
	}
}
