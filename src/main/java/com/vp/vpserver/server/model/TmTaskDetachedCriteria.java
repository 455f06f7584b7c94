/*
 * Defines a Hibernate detached criteria for TmTask. Its public fields are typed expressions, one
 * per property path, which callers use to add restrictions before the criteria runs against a
 * session. Both constructors build every expression over the same underlying DetachedCriteria and
 * add orgId equal to the default organization id, so queries from this object are limited to that
 * organization. The create...Criteria methods open a subcriteria along an association or ORM_
 * collection and wrap it in that entity's detached criteria class, so restrictions on related rows
 * join into the same query. uniqueTmTask and listTmTask bind the finished criteria to a session
 * and run it.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmTaskDetachedCriteria extends AbstractORMDetachedCriteria {
	/**
	 * Restricts on the task's own key property, Id.
	 */
	public final IntegerExpression Id;
	/**
	 * The path assignee.Id restricts by the associated user's key without opening a separate
	 * assignee subcriteria.
	 */
	public final IntegerExpression assigneeId;
	/**
	 * Association-level expression on assignee. Use createAssigneeCriteria to restrict on other
	 * properties of the user.
	 */
	public final AssociationExpression assignee;
	public final IntegerExpression milestoneId;
	public final AssociationExpression milestone;
	/**
	 * A plain integer property, unlike milestone and assignee, which are mapped as associations.
	 */
	public final IntegerExpression parentTaskId;
	/**
	 * Timestamp-like fields such as createdAt, modifiedAt and start are long-valued expressions.
	 */
	public final LongExpression createdAt;
	public final IntegerExpression createdBy;
	public final LongExpression modifiedAt;
	public final IntegerExpression modifiedBy;
	public final StringExpression externalId;
	public final StringExpression fromEmail;
	public final IntegerExpression milestoneListIndex;
	public final ShortExpression status;
	/**
	 * Already set to the default organization id by both constructors.
	 */
	public final IntegerExpression orgId;
	public final IntegerExpression verifyBy;
	public final IntegerExpression myTaskListIndex;
	public final ShortExpression myTaskScheduleType;
	public final ShortExpression repeativeType;
	public final IntegerExpression remindBefore;
	/**
	 * A property separate from Id. TmTaskDAO.listByTaskId queries it and allows several rows to
	 * share one value.
	 */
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
	/**
	 * Collection expressions use the ORM_ property names as their paths, not the field names, so a
	 * restriction on attachments targets the ORM_Attachments property.
	 */
	public final CollectionExpression attachments;
	public final CollectionExpression tags;
	public final CollectionExpression followers;
	public final CollectionExpression dependOnTasks;
	public final CollectionExpression stages;
	public final CollectionExpression roles;
    
	/**
	 * Root form: criteria on TmTask itself, with TmTaskCriteria as the executable criteria class.
	 */
	public TmTaskDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmTask.class, com.vp.vpserver.server.model.TmTaskCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        assigneeId = new IntegerExpression("assignee.Id", this.getDetachedCriteria());
        assignee = new AssociationExpression("assignee", this.getDetachedCriteria());
        milestoneId = new IntegerExpression("milestone.Id", this.getDetachedCriteria());
        milestone = new AssociationExpression("milestone", this.getDetachedCriteria());
        parentTaskId = new IntegerExpression("parentTaskId", this.getDetachedCriteria());
        createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
        createdBy = new IntegerExpression("createdBy", this.getDetachedCriteria());
        modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
        modifiedBy = new IntegerExpression("modifiedBy", this.getDetachedCriteria());
        externalId = new StringExpression("externalId", this.getDetachedCriteria());
        fromEmail = new StringExpression("fromEmail", this.getDetachedCriteria());
        milestoneListIndex = new IntegerExpression("milestoneListIndex", this.getDetachedCriteria());
        status = new ShortExpression("status", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        // Adds the organization restriction at construction, so it is in force even when the
        // caller adds nothing else.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        verifyBy = new IntegerExpression("verifyBy", this.getDetachedCriteria());
        myTaskListIndex = new IntegerExpression("myTaskListIndex", this.getDetachedCriteria());
        myTaskScheduleType = new ShortExpression("myTaskScheduleType", this.getDetachedCriteria());
        repeativeType = new ShortExpression("repeativeType", this.getDetachedCriteria());
        remindBefore = new IntegerExpression("remindBefore", this.getDetachedCriteria());
        taskId = new IntegerExpression("taskId", this.getDetachedCriteria());
        unread = new BooleanExpression("unread", this.getDetachedCriteria());
        // Restricts by the active stage's key through the association path, like assignee.Id and
        // milestone.Id above.
        activeStageId = new IntegerExpression("activeStage.id", this.getDetachedCriteria());
        activeStage = new AssociationExpression("activeStage", this.getDetachedCriteria());
        start = new LongExpression("start", this.getDetachedCriteria());
        activeRoleType = new ShortExpression("activeRoleType", this.getDetachedCriteria());
        lastRoleType = new ShortExpression("lastRoleType", this.getDetachedCriteria());
        vpPertDiagramId = new StringExpression("vpPertDiagramId", this.getDetachedCriteria());
        vpPertTaskId = new StringExpression("vpPertTaskId", this.getDetachedCriteria());
        completePercent = new IntegerExpression("completePercent", this.getDetachedCriteria());
        mapId = new IntegerExpression("mapId", this.getDetachedCriteria());
        vpId = new StringExpression("vpId", this.getDetachedCriteria());
        baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
        attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
        tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
        followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
        dependOnTasks = new CollectionExpression("ORM_DependOnTasks", this.getDetachedCriteria());
        stages = new CollectionExpression("ORM_Stages", this.getDetachedCriteria());
        roles = new CollectionExpression("ORM_Roles", this.getDetachedCriteria());
    }
	
	/**
	 * Wraps an existing DetachedCriteria, such as a subcriteria opened from another entity's
	 * criteria. The same organization restriction is added to it, so joined tasks are also limited
	 * to the default organization.
	 */
	public TmTaskDetachedCriteria(DetachedCriteria aDetachedCriteria) {
        super(aDetachedCriteria, com.vp.vpserver.server.model.TmTaskCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria());
        assigneeId = new IntegerExpression("assignee.Id", this.getDetachedCriteria());
        assignee = new AssociationExpression("assignee", this.getDetachedCriteria());
        milestoneId = new IntegerExpression("milestone.Id", this.getDetachedCriteria());
        milestone = new AssociationExpression("milestone", this.getDetachedCriteria());
        parentTaskId = new IntegerExpression("parentTaskId", this.getDetachedCriteria());
        createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
        createdBy = new IntegerExpression("createdBy", this.getDetachedCriteria());
        modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
        modifiedBy = new IntegerExpression("modifiedBy", this.getDetachedCriteria());
        externalId = new StringExpression("externalId", this.getDetachedCriteria());
        fromEmail = new StringExpression("fromEmail", this.getDetachedCriteria());
        milestoneListIndex = new IntegerExpression("milestoneListIndex", this.getDetachedCriteria());
        status = new ShortExpression("status", this.getDetachedCriteria());
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        verifyBy = new IntegerExpression("verifyBy", this.getDetachedCriteria());
        myTaskListIndex = new IntegerExpression("myTaskListIndex", this.getDetachedCriteria());
        myTaskScheduleType = new ShortExpression("myTaskScheduleType", this.getDetachedCriteria());
        repeativeType = new ShortExpression("repeativeType", this.getDetachedCriteria());
        remindBefore = new IntegerExpression("remindBefore", this.getDetachedCriteria());
        taskId = new IntegerExpression("taskId", this.getDetachedCriteria());
        unread = new BooleanExpression("unread", this.getDetachedCriteria());
        activeStageId = new IntegerExpression("activeStage.id", this.getDetachedCriteria());
        activeStage = new AssociationExpression("activeStage", this.getDetachedCriteria());
        start = new LongExpression("start", this.getDetachedCriteria());
        activeRoleType = new ShortExpression("activeRoleType", this.getDetachedCriteria());
        lastRoleType = new ShortExpression("lastRoleType", this.getDetachedCriteria());
        vpPertDiagramId = new StringExpression("vpPertDiagramId", this.getDetachedCriteria());
        vpPertTaskId = new StringExpression("vpPertTaskId", this.getDetachedCriteria());
        completePercent = new IntegerExpression("completePercent", this.getDetachedCriteria());
        mapId = new IntegerExpression("mapId", this.getDetachedCriteria());
        vpId = new StringExpression("vpId", this.getDetachedCriteria());
        baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
        attachments = new CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
        tags = new CollectionExpression("ORM_Tags", this.getDetachedCriteria());
        followers = new CollectionExpression("ORM_Followers", this.getDetachedCriteria());
        dependOnTasks = new CollectionExpression("ORM_DependOnTasks", this.getDetachedCriteria());
        stages = new CollectionExpression("ORM_Stages", this.getDetachedCriteria());
        roles = new CollectionExpression("ORM_Roles", this.getDetachedCriteria());
    }
	
	/**
	 * createCriteria("assignee") opens a subcriteria joined on the assignee association.
	 * Restrictions added to the returned object narrow the tasks to those whose assignee matches.
	 */
	public VPUserInfoDetachedCriteria createAssigneeCriteria() {
		return new VPUserInfoDetachedCriteria(createCriteria("assignee"));
	}
	
	/**
	 * Joins on milestone in the same way. Restrictions on the returned criteria filter the tasks
	 * by their milestone.
	 */
	public TmMilestoneDetachedCriteria createMilestoneCriteria() {
		return new TmMilestoneDetachedCriteria(createCriteria("milestone"));
	}
	
	/**
	 * Joins on the single activeStage association, while createStagesCriteria joins on the
	 * ORM_Stages collection. Both return a TmTaskStageDetachedCriteria.
	 */
	public TmTaskStageDetachedCriteria createActiveStageCriteria() {
		return new TmTaskStageDetachedCriteria(createCriteria("activeStage"));
	}
	
	/**
	 * Joins on the ORM_Attachments collection. A task passes if any of its attachments matches the
	 * added restrictions.
	 */
	public TmAttachmentDetachedCriteria createAttachmentsCriteria() {
		return new TmAttachmentDetachedCriteria(createCriteria("ORM_Attachments"));
	}
	
	/**
	 * Joins on the ORM_Tags collection and wraps the result in TmTaskTagDetachedCriteria.
	 */
	public TmTaskTagDetachedCriteria createTagsCriteria() {
		return new TmTaskTagDetachedCriteria(createCriteria("ORM_Tags"));
	}
	
	public TmFollowerDetachedCriteria createFollowersCriteria() {
		return new TmFollowerDetachedCriteria(createCriteria("ORM_Followers"));
	}
	
	/**
	 * Joins on ORM_DependOnTasks, the collection that TmTaskDAO.deleteAndDissociate unlinks before
	 * deleting a task.
	 */
	public TmDependOnTaskDetachedCriteria createDependOnTasksCriteria() {
		return new TmDependOnTaskDetachedCriteria(createCriteria("ORM_DependOnTasks"));
	}
	
	public TmTaskStageDetachedCriteria createStagesCriteria() {
		return new TmTaskStageDetachedCriteria(createCriteria("ORM_Stages"));
	}
	
	/**
	 * Joins on ORM_Roles and wraps the result in TmTaskRoleDetachedCriteria.
	 */
	public TmTaskRoleDetachedCriteria createRolesCriteria() {
		return new TmTaskRoleDetachedCriteria(createCriteria("ORM_Roles"));
	}
	
	/**
	 * uniqueResult returns null when nothing matches and throws Hibernate's
	 * NonUniqueResultException when more than one task matches.
	 */
	public TmTask uniqueTmTask(PersistentSession session) {
		return (TmTask) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the criteria to the given session and runs it. An empty result gives a zero-length
	 * array.
	 */
	public TmTask[] listTmTask(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmTask[]) list.toArray(new TmTask[list.size()]);
	}
}
