/*
 * Builds a detached Hibernate criteria over UxTaggedValue that is set up without a session and run
 * later. Each public field is a typed expression bound to one property of the same underlying
 * DetachedCriteria. Both constructors add an orgId equals default-organization restriction, so
 * each criteria built from this class is limited to that organization. Sub-criteria for the
 * userStory and project associations come back wrapped in their own detached criteria types. The
 * query runs only when a session is passed to uniqueUxTaggedValue or listUxTaggedValue.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTaggedValueDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final AssociationExpression userStory;
	public final AssociationExpression project;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression value;
	public final ShortExpression type;
	public final IntegerExpression taggedValueId;
	public final StringExpression modelId;
	public final LongExpression modifiedAt;
	public final IntegerExpression enumId;
	public final IntegerExpression userStoryId;
	public final IntegerExpression projectId;
	
	public UxTaggedValueDetachedCriteria() {
		// Starts a new detached criteria for UxTaggedValue; the second class is the executable
		// criteria type given to the base class.
		super(com.vp.vpserver.server.model.UxTaggedValue.class, com.vp.vpserver.server.model.UxTaggedValueCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// The organization restriction is added during construction, so every criteria built this
		// way already carries it before the caller adds anything.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		value = new StringExpression("value", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		taggedValueId = new IntegerExpression("taggedValueId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		enumId = new IntegerExpression("enumId", this.getDetachedCriteria());
		// Dotted paths reach the associated entity's Id directly, without creating a separate
		// sub-criteria.
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing detached criteria, such as one returned by createCriteria on a parent, and
	 * adds the same organization restriction to it.
	 */
	public UxTaggedValueDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.UxTaggedValueCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		userStory = new AssociationExpression("userStory", this.getDetachedCriteria());
		project = new AssociationExpression("project", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this.getDetachedCriteria());
		value = new StringExpression("value", this.getDetachedCriteria());
		type = new ShortExpression("type", this.getDetachedCriteria());
		taggedValueId = new IntegerExpression("taggedValueId", this.getDetachedCriteria());
		modelId = new StringExpression("modelId", this.getDetachedCriteria());
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		enumId = new IntegerExpression("enumId", this.getDetachedCriteria());
		userStoryId = new IntegerExpression("userStory.Id", this.getDetachedCriteria());
		projectId = new IntegerExpression("project.Id", this.getDetachedCriteria());
	}
	
	public UxUserStoryDetachedCriteria createUserStoryCriteria() {
		// Creates a sub-criteria on the userStory association and wraps it, so restrictions set on
		// the returned object apply to the joined user story.
		return new UxUserStoryDetachedCriteria(createCriteria("userStory"));
	}
	
	public TWProjectDetachedCriteria createProjectCriteria() {
		return new TWProjectDetachedCriteria(createCriteria("project"));
	}
	
	/**
	 * Binds the criteria to the given session and runs it, expecting at most one matching row.
	 */
	public UxTaggedValue uniqueUxTaggedValue(PersistentSession session) {
		return (UxTaggedValue) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Runs the criteria in the given session and copies the result into a typed array; an empty
	 * result gives an empty array.
	 */
	public UxTaggedValue[] listUxTaggedValue(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (UxTaggedValue[]) list.toArray(new UxTaggedValue[list.size()]);
	}
}
