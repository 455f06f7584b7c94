/*
 * Builds typed query conditions over TmTask properties on top of a Hibernate Criteria. The main
 * constructor wraps the given Criteria and creates one expression per property, each bound to this
 * object by a property path, mostly the same names as TmTask's PROP_ constants. The other two
 * constructors only chain to it: one gets a session from the persistent manager, and the other
 * creates a Criteria for TmTask in that session. Right after orgId is created, eq is called on it
 * with the default organization id, so each instance starts with that condition. The create
 * methods open sub-criteria on associations, and uniqueTmTask and listTmTask run the query and
 * cast the results.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

/**
 * Criteria for querying TmTask objects.
 * 
 */
public class TmTaskCriteria extends AbstractORMCriteria {

	public final IntegerExpression Id;

	public final IntegerExpression assigneeId;

	public final AssociationExpression assignee;

	public final IntegerExpression milestoneId;

	public final AssociationExpression milestone;

	public final IntegerExpression parentTaskId;

	public final LongExpression createdAt;

	public final IntegerExpression createdBy;

	public final LongExpression modifiedAt;

	public final IntegerExpression modifiedBy;

	public final StringExpression externalId;

	public final StringExpression fromEmail;

	public final IntegerExpression milestoneListIndex;

	public final ShortExpression status;

	public final IntegerExpression orgId;

	public final IntegerExpression verifyBy;

	public final IntegerExpression myTaskListIndex;

	public final ShortExpression myTaskScheduleType;

	public final ShortExpression repeativeType;

	public final IntegerExpression remindBefore;

	public final IntegerExpression taskId;

	public final BooleanExpression unread;

	public final IntegerExpression activeStageId;

	public final AssociationExpression activeStage;

	public final LongExpression start;

	public final ShortExpression activeRoleType;

	public final ShortExpression lastRoleType;

	public final StringExpression vpPertDiagramId;

	public final StringExpression vpPertTaskId;

	public final IntegerExpression completePercent;

	public final IntegerExpression mapId;

	public final StringExpression vpId;

	public final StringExpression baggageId;

	public final CollectionExpression attachments;

	public final CollectionExpression tags;

	public final CollectionExpression followers;

	public final CollectionExpression dependOnTasks;

	public final CollectionExpression stages;

	public final CollectionExpression roles;

	public TmTaskCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// This is a dotted path into the assignee association's Id property. assignee on the next
		// line names the association itself, and milestone follows the same pairing.
		assigneeId = new IntegerExpression("assignee.Id", this);
		assignee = new AssociationExpression("assignee", this);
		milestoneId = new IntegerExpression("milestone.Id", this);
		milestone = new AssociationExpression("milestone", this);
		parentTaskId = new IntegerExpression("parentTaskId", this);
		createdAt = new LongExpression("createdAt", this);
		createdBy = new IntegerExpression("createdBy", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		modifiedBy = new IntegerExpression("modifiedBy", this);
		externalId = new StringExpression("externalId", this);
		fromEmail = new StringExpression("fromEmail", this);
		milestoneListIndex = new IntegerExpression("milestoneListIndex", this);
		status = new ShortExpression("status", this);
		orgId = new IntegerExpression("orgId", this);
		// The default-organization condition is set as soon as orgId exists. It must come after
		// the line above, because orgId is a final field that is still null before it.
		this.orgId.eq(InstanceConfig.getDefaultOrganizationId());
		verifyBy = new IntegerExpression("verifyBy", this);
		myTaskListIndex = new IntegerExpression("myTaskListIndex", this);
		myTaskScheduleType = new ShortExpression(
				"myTaskScheduleType", this);
		repeativeType = new ShortExpression("repeativeType", this);
		remindBefore = new IntegerExpression("remindBefore", this);
		taskId = new IntegerExpression("taskId", this);
		unread = new BooleanExpression("unread", this);
		activeStageId = new IntegerExpression("activeStage.id", this);
		activeStage = new AssociationExpression("activeStage", this);
		start = new LongExpression("start", this);
		activeRoleType = new ShortExpression("activeRoleType", this);
		lastRoleType = new ShortExpression("lastRoleType", this);
		vpPertDiagramId = new StringExpression("vpPertDiagramId", this);
		vpPertTaskId = new StringExpression("vpPertTaskId", this);
		completePercent = new IntegerExpression("completePercent", this);
		mapId = new IntegerExpression("mapId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		// Collection paths use TmTask's ORM_ property names, not public wrapper field names such
		// as attachments.
		attachments = new CollectionExpression("ORM_Attachments", this);
		tags = new CollectionExpression("ORM_Tags", this);
		followers = new CollectionExpression("ORM_Followers", this);
		dependOnTasks = new CollectionExpression(
				"ORM_DependOnTasks", this);
		stages = new CollectionExpression("ORM_Stages", this);
		roles = new CollectionExpression("ORM_Roles", this);
	}

	public TmTaskCriteria(PersistentSession session) {
		// Every instance built this way queries TmTask objects in the given session.
		this(session.createCriteria(TmTask.class));
	}

	public TmTaskCriteria() throws PersistentException {
		// Uses the session of the shared persistent manager. If that session cannot be obtained,
		// the failure surfaces as PersistentException from this constructor.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public VPUserInfoCriteria createAssigneeCriteria() {
		// Each create method passes the same path as the matching expression field to
		// createCriteria and wraps the result in the criteria type for the related entity.
		// Collections use the ORM_ names here too, as the constructor does.
		return new VPUserInfoCriteria(createCriteria("assignee"));
	}

	public TmMilestoneCriteria createMilestoneCriteria() {
		return new TmMilestoneCriteria(createCriteria("milestone"));
	}

	public TmTaskStageCriteria createActiveStageCriteria() {
		return new TmTaskStageCriteria(createCriteria("activeStage"));
	}

	public TmAttachmentCriteria createAttachmentsCriteria() {
		return new TmAttachmentCriteria(createCriteria("ORM_Attachments"));
	}

	public TmTaskTagCriteria createTagsCriteria() {
		return new TmTaskTagCriteria(createCriteria("ORM_Tags"));
	}

	public TmFollowerCriteria createFollowersCriteria() {
		return new TmFollowerCriteria(createCriteria("ORM_Followers"));
	}

	public TmDependOnTaskCriteria createDependOnTasksCriteria() {
		return new TmDependOnTaskCriteria(
				createCriteria("ORM_DependOnTasks"));
	}

	public TmTaskStageCriteria createStagesCriteria() {
		// This method and createActiveStageCriteria both return TmTaskStageCriteria. This one
		// works over the ORM_Stages collection, the other over the single activeStage reference.
		return new TmTaskStageCriteria(createCriteria("ORM_Stages"));
	}

	public TmTaskRoleCriteria createRolesCriteria() {
		return new TmTaskRoleCriteria(createCriteria("ORM_Roles"));
	}

	public TmTask uniqueTmTask() {
		// Casts whatever uniqueResult returns to TmTask.
		return (TmTask) super.uniqueResult();
	}

	public TmTask[] listTmTask() {
		List list = super.list();
		// Sizing the array to the list lets toArray fill it in place. An empty result gives a
		// zero-length array, and the method never returns null, because list.size() has already
		// been called on the list.
		return (TmTask[]) list
				.toArray(new TmTask[list.size()]);
	}
}
