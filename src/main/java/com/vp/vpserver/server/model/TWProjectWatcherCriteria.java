/*
 * Typed query builder for TWProjectWatcher rows on top of the ORM library's AbstractORMCriteria.
 * It exposes one expression per property or association path, and factory methods for sub-criteria
 * on userGroup, user and project. Results come back as a single watcher or as a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

public class TWProjectWatcherCriteria extends AbstractORMCriteria {
    public final IntegerExpression Id;
    public final IntegerExpression userGroupId;
    public final AssociationExpression userGroup;
    public final IntegerExpression userId;
    public final AssociationExpression user;
    public final IntegerExpression projectId;
    public final AssociationExpression project;
    public final IntegerExpression orgId;
    public final ShortExpression interest;
    
    public TWProjectWatcherCriteria(Criteria criteria) {
        super(criteria);
        Id = new IntegerExpression("Id", this);
        // Dotted paths such as userGroup.Id test the associated row's key, while the matching
        // AssociationExpression on userGroup tests the association itself.
        userGroupId = new IntegerExpression("userGroup.Id", this);
        userGroup = new AssociationExpression("userGroup", this);
        userId = new IntegerExpression("user.Id", this);
        user = new AssociationExpression("user", this);
        projectId = new IntegerExpression("project.Id", this);
        project = new AssociationExpression("project", this);
        orgId = new IntegerExpression("orgId", this);
        // Applied at construction, so every query built from this criteria is limited to the
        // default organization id, including the session and no-argument forms that delegate here.
        orgId.eq(InstanceConfig.getDefaultOrganizationId());
        interest = new ShortExpression("interest", this);
    }
    
    public TWProjectWatcherCriteria(PersistentSession session) {
        this(session.createCriteria(TWProjectWatcher.class));
    }
    
    public TWProjectWatcherCriteria() throws PersistentException {
        // Uses the session of the shared VPServerDesignPersistentManager instance.
        this(VPServerDesignPersistentManager.instance().getSession());
    }
    
    public VPUserGroupCriteria createUserGroupCriteria() {
        // The sub-criteria is created on the userGroup path, so restrictions added to the returned
        // VPUserGroupCriteria apply to the associated group of each watcher.
        return new VPUserGroupCriteria(createCriteria("userGroup"));
    }
    
    public VPUserCriteria createUserCriteria() {
        return new VPUserCriteria(createCriteria("user"));
    }
    
    public TWProjectCriteria createProjectCriteria() {
        return new TWProjectCriteria(createCriteria("project"));
    }
    
    public TWProjectWatcher uniqueTWProjectWatcher() {
        return (TWProjectWatcher) super.uniqueResult();
    }
    
    public TWProjectWatcher[] listTWProjectWatcher() {
        List list = super.list();
        // Copies the list into a TWProjectWatcher array of the same length; an empty match gives a
        // zero-length array.
        return (TWProjectWatcher[]) list.toArray(new TWProjectWatcher[list.size()]);
    }
}
