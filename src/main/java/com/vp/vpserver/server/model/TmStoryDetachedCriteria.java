/*
 * Builds session-independent Hibernate criteria for TmStory, exposing one expression object per
 * mapped property so callers can add restrictions before running the query against a session. Both
 * constructors bind every expression to the same underlying DetachedCriteria and add an orgId
 * equality restriction for the default organization, so each query built from an instance is
 * limited to that organization. Associations and collections can be narrowed through sub-criteria,
 * and results come back as a single TmStory or an array.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;

import app.org.InstanceConfig;

public class TmStoryDetachedCriteria extends org.orm.criteria.AbstractORMDetachedCriteria {
    /**
     * Each public expression adds restrictions to the shared detached criteria when its methods
     * are called, targeting the property path given at construction.
     */
    public final org.orm.criteria.IntegerExpression Id;
    /**
     * Filters on the Id of the associated task through the path task.Id, while task works on the
     * association itself.
     */
    public final org.orm.criteria.IntegerExpression taskId;
    public final org.orm.criteria.AssociationExpression task;
    public final org.orm.criteria.IntegerExpression userInfoId;
    public final org.orm.criteria.IntegerExpression logBy;
    public final org.orm.criteria.LongExpression logAt;
    public final org.orm.criteria.LongExpression dueDate;
    public final org.orm.criteria.StringExpression content;
    public final org.orm.criteria.ShortExpression type;
    public final org.orm.criteria.IntegerExpression milestoneId;
    public final org.orm.criteria.IntegerExpression projectId;
    public final org.orm.criteria.IntegerExpression stageId;
    public final org.orm.criteria.IntegerExpression orgId;
    /**
     * The collection expressions target the ORM_-prefixed collection properties, not the public
     * field names.
     */
    public final org.orm.criteria.CollectionExpression attachments;
    public final org.orm.criteria.CollectionExpression tags;
    public final org.orm.criteria.CollectionExpression removedAttachments;
    
    public TmStoryDetachedCriteria() {
        super(com.vp.vpserver.server.model.TmStory.class, com.vp.vpserver.server.model.TmStoryCriteria.class);
        Id = new org.orm.criteria.IntegerExpression("Id", this.getDetachedCriteria());
        taskId = new org.orm.criteria.IntegerExpression("task.Id", this.getDetachedCriteria());
        task = new org.orm.criteria.AssociationExpression("task", this.getDetachedCriteria());
        logBy = new org.orm.criteria.IntegerExpression("logBy", this.getDetachedCriteria());
        logAt = new org.orm.criteria.LongExpression("logAt", this.getDetachedCriteria());
        content = new org.orm.criteria.StringExpression("content", this.getDetachedCriteria());
        type = new org.orm.criteria.ShortExpression("type", this.getDetachedCriteria());
        orgId = new org.orm.criteria.IntegerExpression("orgId", this.getDetachedCriteria());
        // The restriction is added at construction, so it is in place before any caller
        // restriction. For example, with default org 3, a later projectId.eq(5) matches only
        // stories with orgId 3 and projectId 5.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        userInfoId = new org.orm.criteria.IntegerExpression("userInfoId", this.getDetachedCriteria());
        dueDate = new org.orm.criteria.LongExpression("dueDate", this.getDetachedCriteria());
        milestoneId = new org.orm.criteria.IntegerExpression("milestoneId", this.getDetachedCriteria());
        projectId = new org.orm.criteria.IntegerExpression("projectId", this.getDetachedCriteria());
        stageId = new org.orm.criteria.IntegerExpression("stageId", this.getDetachedCriteria());
        attachments = new org.orm.criteria.CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
        tags = new org.orm.criteria.CollectionExpression("ORM_Tags", this.getDetachedCriteria());
        removedAttachments = new org.orm.criteria.CollectionExpression("ORM_RemovedAttachments", this.getDetachedCriteria());
    }
    
    public TmStoryDetachedCriteria(DetachedCriteria aDetachedCriteria) {
        // Wraps an existing detached criteria, and the org restriction is added to that criteria
        // too. Any property added to one constructor must also be added to the other.
        super(aDetachedCriteria, com.vp.vpserver.server.model.TmStoryCriteria.class);
        Id = new org.orm.criteria.IntegerExpression("Id", this.getDetachedCriteria());
        taskId = new org.orm.criteria.IntegerExpression("task.Id", this.getDetachedCriteria());
        task = new org.orm.criteria.AssociationExpression("task", this.getDetachedCriteria());
        logBy = new org.orm.criteria.IntegerExpression("logBy", this.getDetachedCriteria());
        logAt = new org.orm.criteria.LongExpression("logAt", this.getDetachedCriteria());
        content = new org.orm.criteria.StringExpression("content", this.getDetachedCriteria());
        type = new org.orm.criteria.ShortExpression("type", this.getDetachedCriteria());
        orgId = new org.orm.criteria.IntegerExpression("orgId", this.getDetachedCriteria());
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        userInfoId = new org.orm.criteria.IntegerExpression("userInfoId", this.getDetachedCriteria());
        dueDate = new org.orm.criteria.LongExpression("dueDate", this.getDetachedCriteria());
        milestoneId = new org.orm.criteria.IntegerExpression("milestoneId", this.getDetachedCriteria());
        projectId = new org.orm.criteria.IntegerExpression("projectId", this.getDetachedCriteria());
        stageId = new org.orm.criteria.IntegerExpression("stageId", this.getDetachedCriteria());
        attachments = new org.orm.criteria.CollectionExpression("ORM_Attachments", this.getDetachedCriteria());
        tags = new org.orm.criteria.CollectionExpression("ORM_Tags", this.getDetachedCriteria());
        removedAttachments = new org.orm.criteria.CollectionExpression("ORM_RemovedAttachments", this.getDetachedCriteria());
    }
    
    public com.vp.vpserver.server.model.TmTaskDetachedCriteria createTaskCriteria() {
        // createCriteria("task") opens a sub-criteria on the association, so restrictions added
        // through the returned object apply to the joined task.
        return new com.vp.vpserver.server.model.TmTaskDetachedCriteria(createCriteria("task"));
    }
    
    public com.vp.vpserver.server.model.TmAttachmentDetachedCriteria createAttachmentsCriteria() {
        // The sub-criteria use the same ORM_ property names as the collection expressions above.
        return new com.vp.vpserver.server.model.TmAttachmentDetachedCriteria(createCriteria("ORM_Attachments"));
    }
    
    public com.vp.vpserver.server.model.TmStoryTagDetachedCriteria createTagsCriteria() {
        return new com.vp.vpserver.server.model.TmStoryTagDetachedCriteria(createCriteria("ORM_Tags"));
    }
    
    public com.vp.vpserver.server.model.TmAttachmentDetachedCriteria createRemovedAttachmentsCriteria() {
        return new com.vp.vpserver.server.model.TmAttachmentDetachedCriteria(createCriteria("ORM_RemovedAttachments"));
    }
    
    public com.vp.vpserver.server.model.TmStory uniqueTmStory(PersistentSession session) {
        // uniqueResult returns null when nothing matches and throws when more than one row
        // matches, so the restrictions must pin down at most one story.
        return (com.vp.vpserver.server.model.TmStory) super.createExecutableCriteria(session).uniqueResult();
    }
    
    public com.vp.vpserver.server.model.TmStory[] listTmStory(PersistentSession session) {
        // The criteria is bound to the given session only for this run, so the same instance can
        // be executed against different sessions.
        java.util.List list = super.createExecutableCriteria(session).list();
        return (com.vp.vpserver.server.model.TmStory[]) list.toArray(new com.vp.vpserver.server.model.TmStory[list.size()]);
    }
}
