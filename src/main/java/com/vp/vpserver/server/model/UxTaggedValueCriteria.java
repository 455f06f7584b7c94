/*
 * A session-bound criteria query over UxTaggedValue records, with one typed expression per mapped
 * property for adding restrictions. Construction always restricts orgId to the default
 * organization. Callers then add conditions, optionally reach the owning user story or project
 * through sub-criteria, and read the results as a single object or a typed array.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.AssociationExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class UxTaggedValueCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userStoryId;
	public final AssociationExpression userStory;
	public final IntegerExpression projectId;
	public final AssociationExpression project;
	public final IntegerExpression orgId;
	public final StringExpression name;
	public final StringExpression value;
	public final ShortExpression type;
	public final IntegerExpression taggedValueId;
	public final StringExpression modelId;
	public final LongExpression modifiedAt;
	public final IntegerExpression enumId;
	
	public UxTaggedValueCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		// Paths into the identifier of the associated story, and below that the associated
		// project, used for filtering by owner id. The AssociationExpression fields act on the
		// association itself.
		userStoryId = new IntegerExpression("userStory.Id", this);
		userStory = new AssociationExpression("userStory", this);
		projectId = new IntegerExpression("project.Id", this);
		project = new AssociationExpression("project", this);
		orgId = new IntegerExpression("orgId", this);
		// Added in the constructor that every other constructor chains to, so each query is scoped
		// to the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		name = new StringExpression("name", this);
		value = new StringExpression("value", this);
		type = new ShortExpression("type", this);
		taggedValueId = new IntegerExpression("taggedValueId", this);
		modelId = new StringExpression("modelId", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		enumId = new IntegerExpression("enumId", this);
	}
	
	public UxTaggedValueCriteria(PersistentSession session) {
		// Creates a criteria rooted at UxTaggedValue in the given session.
		this(session.createCriteria(UxTaggedValue.class));
	}
	
	public UxTaggedValueCriteria() throws PersistentException {
		// Uses the manager's current session, and getting that session can throw
		// PersistentException.
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public UxUserStoryCriteria createUserStoryCriteria() {
		// Restrictions set on the returned sub-criteria narrow the tagged values to those whose
		// user story matches them.
		return new UxUserStoryCriteria(createCriteria("userStory"));
	}
	
	public TWProjectCriteria createProjectCriteria() {
		return new TWProjectCriteria(createCriteria("project"));
	}
	
	public UxTaggedValue uniqueUxTaggedValue() {
		return (UxTaggedValue) super.uniqueResult();
	}
	
	public UxTaggedValue[] listUxTaggedValue() {
		// No rows gives a zero-length array.
		List list = super.list();
		return (UxTaggedValue[]) list.toArray(new UxTaggedValue[list.size()]);
	}
}
