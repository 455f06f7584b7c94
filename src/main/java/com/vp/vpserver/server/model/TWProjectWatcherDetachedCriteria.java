/*
 * Builds session-independent Hibernate queries over TWProjectWatcher rows. Each public expression
 * field targets one property or association path of the shared detached criteria, and callers add
 * restrictions through these fields. The query is bound to a PersistentSession only later, in
 * uniqueTWProjectWatcher or listTWProjectWatcher. Both constructors apply an equality on orgId
 * with the default organization id right away, so every query built here starts limited to that
 * organization. The create*Criteria methods open a join on one association and wrap it in that
 * entity's own detached criteria class.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.ShortExpression;

import app.org.InstanceConfig;

/**
  * Detached criteria for {@link com.vp.vpserver.server.model.TWProjectWatcher TWProjectWatcher} objects.
  */
public class TWProjectWatcherDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userGroupId;
	public final AssociationExpression userGroup;
	public final IntegerExpression userId;
	public final AssociationExpression user;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression orgId;
	public final ShortExpression interest;
	
	public TWProjectWatcherDetachedCriteria() {
		super(TWProjectWatcher.class, com.vp.vpserver.server.model.TWProjectWatcherCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		// Paths such as userGroup.Id compare the association's key, while the plain userGroup
		// expression takes restrictions on the association as a whole.
		userGroupId = new IntegerExpression("userGroup.Id", this.getDetachedCriteria());
		userGroup = new AssociationExpression("userGroup", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria()); orgId.eq(InstanceConfig.getDefaultOrganizationId());
		interest = new ShortExpression("interest", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria, such as a join opened by another entity's detached
	 * criteria, and binds the same property names to it. The orgId restriction is added here too,
	 * so a joined watcher is also limited to the default organization.
	 */
	public TWProjectWatcherDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TWProjectWatcherCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userGroupId = new IntegerExpression("userGroup.Id", this.getDetachedCriteria());
		userGroup = new AssociationExpression("userGroup", this.getDetachedCriteria());
		userId = new IntegerExpression("user.Id", this.getDetachedCriteria());
		user = new AssociationExpression("user", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria()); orgId.eq(InstanceConfig.getDefaultOrganizationId());
		interest = new ShortExpression("interest", this.getDetachedCriteria());
	}
	
	/**
	 * Restrictions added to the returned criteria apply to the joined user group, not to the
	 * watcher itself.
	 */
	public VPUserGroupDetachedCriteria createUserGroupCriteria() {
		return new VPUserGroupDetachedCriteria(createCriteria("userGroup"));
	}
	
	public VPUserDetachedCriteria createUserCriteria() {
		return new VPUserDetachedCriteria(createCriteria("user"));
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	public TWProjectWatcher uniqueTWProjectWatcher(PersistentSession session) {
		return (TWProjectWatcher) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TWProjectWatcher[] listTWProjectWatcher(PersistentSession session) {
		// The query only runs here, against the given session; an empty result yields a
		// zero-length array.
		java.util.List list = super.createExecutableCriteria(session).list();
		return (TWProjectWatcher[]) list.toArray(new TWProjectWatcher[list.size()]);
	}
}
