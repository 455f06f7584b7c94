/*
 * Builds query criteria for UxUserStory records that are confined to the default organization,
 * with one typed expression field per mapped property, association or collection. The three
 * constructors form a chain. The no-argument one takes the session from the
 * VPServerDesignPersistentManager singleton, the session one creates a Criteria for
 * UxUserStory.class, and the Criteria one wires every expression and adds the orgId condition.
 * Callers narrow the query through the expression fields, branch into related entities with the
 * create…Criteria methods, and finish with uniqueUxUserStory or listUxUserStory, so the orgId
 * condition set at construction is part of the query they run.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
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
 * This class is used to dynamically specify an <i>UxUserStory</i> query criteria.
 * This class also makes sure that we can only see our records and not others
 * by setting the OrgId property.
 * 
 */
public class UxUserStoryCriteria extends AbstractORMCriteria {
	/**
	 * Every expression below is created in the Criteria constructor with this object as its owner,
	 * so conditions set through a field become part of this query. The string each one is built
	 * with is the mapped property path it targets.
	 */
	public final IntegerExpression Id;
	/**
	 * Each association has two handles. The Id expression reaches the related row's key through a
	 * dotted path such as "team.Id", so filtering by it needs no sub-criteria, while the
	 * AssociationExpression addresses the link itself.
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
	public final IntegerExpression orgId;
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
	 * Collection fields target ORM_-prefixed property names, the same paths the collection
	 * create…Criteria methods below join on.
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
	 * Accepts any Criteria and applies the same wiring and orgId condition to it, so every
	 * property path set here must resolve on the entity that Criteria is rooted at.
	 */
	public UxUserStoryCriteria(Criteria criteria) {
		super(criteria);
		this.Id= new IntegerExpression("Id", this);
		this.teamId= new IntegerExpression("team.Id", this);
		this.team= new AssociationExpression("team", this);
		this.sendFromId= new IntegerExpression("sendFrom.Id", this);
		this.sendFrom= new AssociationExpression("sendFrom", this);
		this.releaseId= new IntegerExpression("release.Id", this);
		this.release= new AssociationExpression("release", this);
		this.epicId= new IntegerExpression("epic.Id", this);
		this.epic= new AssociationExpression("epic", this);
		this.sprintId= new IntegerExpression("sprint.Id", this);
		this.sprint= new AssociationExpression("sprint", this);
		this.useCaseId= new IntegerExpression("useCase.Id", this);
		this.useCase= new AssociationExpression("useCase", this);
		
		// Always set the OrgId to the default system Organization
		// So that we do not see other's properties ...
		this.orgId= new IntegerExpression("orgId", this);
		// The organization id is read once, at construction, and passed by value, so a later
		// change to what InstanceConfig returns does not affect a criteria already built.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		this.userStoryId= new IntegerExpression("userStoryId", this);
		this.name= new StringExpression("name", this);
		this.description= new StringExpression("description", this);
		this.status= new ShortExpression("status", this);
		this.milestoneId= new IntegerExpression("milestoneId", this);
		this.useCaseListIndex= new IntegerExpression("useCaseListIndex", this);
		this.modifiedAt= new LongExpression("modifiedAt", this);
		this.sprintListIndex= new IntegerExpression("sprintListIndex", this);
		this.completedAt= new LongExpression("completedAt", this);
		this.twProjectId= new StringExpression("twProjectId", this);
		this.modelId= new StringExpression("modelId", this);
		this.userId= new StringExpression("userId", this);
		this.designPropertyOutdated= new BooleanExpression("designPropertyOutdated", this);
		this.useCaseStatementId= new IntegerExpression("useCaseStatementId", this);
		this.useCaseStatementListIndex= new IntegerExpression("useCaseStatementListIndex", this);
		this.deleted= new BooleanExpression("deleted", this);
		this.twBranchId= new StringExpression("twBranchId", this);
		this.syncWithVPP= new CharacterExpression("syncWithVPP", this);
		this.kanbanStatusListIndex= new IntegerExpression("kanbanStatusListIndex", this);
		this.storyPoint= new IntegerExpression("storyPoint", this);
		this.backlog= new BooleanExpression("backlog", this);
		this.risk= new IntegerExpression("risk", this);
		this.effort= new IntegerExpression("effort", this);
		this.spikeX= new IntegerExpression("spikeX", this);
		this.spikeY= new IntegerExpression("spikeY", this);
		this.days= new FloatExpression("days", this);
		this.taskId= new IntegerExpression("taskId", this);
		this.assigneeUserInfoId= new IntegerExpression("assigneeUserInfoId", this);
		this.spike= new BooleanExpression("spike", this);
		this.spikeTaskId= new IntegerExpression("spikeTaskId", this);
		this.backlogListIndex= new IntegerExpression("backlogListIndex", this);
		this.vpId= new StringExpression("vpId", this);
		this.baggageId= new StringExpression("baggageId", this);
		this.splitFromUserStoryId= new IntegerExpression("splitFromUserStoryId", this);
		this.tags= new CollectionExpression("ORM_Tags", this);
		this.responsiblePersons= new CollectionExpression("ORM_ResponsiblePersons", this);
		this.logs= new CollectionExpression("ORM_Logs", this);
		this.references= new CollectionExpression("ORM_References", this);
		this.dependentModels= new CollectionExpression("ORM_DependentModels", this);
		this.estimations= new CollectionExpression("ORM_Estimations", this);
		this.taggedValues= new CollectionExpression("ORM_TaggedValues", this);
		this.followers= new CollectionExpression("ORM_Followers", this);
	}
	
	public UxUserStoryCriteria(PersistentSession session) {
		// Roots a new Criteria at UxUserStory.class in the given session, so this query and its
		// sub-criteria run in that session.
		this(session.createCriteria(UxUserStory.class));
	}
	
	public UxUserStoryCriteria() throws PersistentException {
		// Uses the session the manager singleton hands out, the same call the DAO's session-less
		// methods make. A PersistentException from getSession propagates to the caller.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Each create…Criteria call joins this query along the named association and wraps the
	 * resulting sub-criteria in the related entity's criteria class. Conditions set on the
	 * returned object then restrict which user stories match; for example, a condition on the
	 * sprint's Id keeps only stories whose sprint has that Id.
	 */
	public ScTeamCriteria createTeamCriteria() {
		return new ScTeamCriteria(createCriteria("team"));
	}
	
	public ScModelElementCriteria createSendFromCriteria() {
		return new ScModelElementCriteria(createCriteria("sendFrom"));
	}
	
	public ScReleaseCriteria createReleaseCriteria() {
		return new ScReleaseCriteria(createCriteria("release"));
	}
	
	/**
	 * The epic association is wrapped in ScCardCriteria, so conditions on it use that class's
	 * fields.
	 */
	public ScCardCriteria createEpicCriteria() {
		return new ScCardCriteria(createCriteria("epic"));
	}
	
	public UxSprintCriteria createSprintCriteria() {
		return new UxSprintCriteria(createCriteria("sprint"));
	}
	
	public UxUseCaseCriteria createUseCaseCriteria() {
		return new UxUseCaseCriteria(createCriteria("useCase"));
	}
	
	/**
	 * Collection joins use the same ORM_-prefixed names as the collection fields. A condition on
	 * such a sub-criteria matches a story through the members of that collection.
	 */
	public UxUserStoryTagCriteria createTagsCriteria() {
		return new UxUserStoryTagCriteria(createCriteria("ORM_Tags"));
	}
	
	public UxSprintMemberUserStoryCriteria createResponsiblePersonsCriteria() {
		return new UxSprintMemberUserStoryCriteria(createCriteria("ORM_ResponsiblePersons"));
	}
	
	public UxUserStoryLogCriteria createLogsCriteria() {
		return new UxUserStoryLogCriteria(createCriteria("ORM_Logs"));
	}
	
	public UxReferenceCriteria createReferencesCriteria() {
		return new UxReferenceCriteria(createCriteria("ORM_References"));
	}
	
	public UxDependentModelCriteria createDependentModelsCriteria() {
		return new UxDependentModelCriteria(createCriteria("ORM_DependentModels"));
	}
	
	public UxUserStoryEstimationCriteria createEstimationsCriteria() {
		return new UxUserStoryEstimationCriteria(createCriteria("ORM_Estimations"));
	}
	
	public UxTaggedValueCriteria createTaggedValuesCriteria() {
		return new UxTaggedValueCriteria(createCriteria("ORM_TaggedValues"));
	}
	
	public UxFollowerCriteria createFollowersCriteria() {
		return new UxFollowerCriteria(createCriteria("ORM_Followers"));
	}
	
	/**
	 * Casts the single result to UxUserStory. What happens with zero or several matches is decided
	 * by the inherited uniqueResult.
	 */
	public UxUserStory uniqueUxUserStory() {
		return (UxUserStory) super.uniqueResult();
	}
	
	public UxUserStory[] listUxUserStory() {
		List list = super.list();
		// The target array is sized to the list, so an empty list gives a zero-length array rather
		// than null.
		return (UxUserStory[]) list.toArray(new UxUserStory[list.size()]);
	}
}
