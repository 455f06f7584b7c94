/*
 * Describes a TmStoryTag query that is not yet tied to any session and is restricted to the
 * default organization; it is bound to a session only when it runs. Both constructors register Id,
 * tagId and orgId expressions on the underlying detached criteria and apply the org restriction
 * before callers add their own. The unique and list methods then execute it against the session
 * passed in.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class TmStoryTagDetachedCriteria extends AbstractORMDetachedCriteria {
    public final IntegerExpression Id;
	public final IntegerExpression tagId;
	public final IntegerExpression orgId;
	
	public TmStoryTagDetachedCriteria() {
		super(com.vp.vpserver.server.model.TmStoryTag.class, com.vp.vpserver.server.model.TmStoryTagCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria() );
        tagId = new IntegerExpression("tagId", this.getDetachedCriteria() );
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria() );
        // Applied in each constructor, so no instance exists without the org restriction.
        // Restrictions a caller adds through the public fields are combined with it.
        orgId.eq( InstanceConfig.getDefaultOrganizationId() );
    }
    
	public TmStoryTagDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, com.vp.vpserver.server.model.TmStoryTagCriteria.class);
        Id = new IntegerExpression("Id", this.getDetachedCriteria() );
        tagId = new IntegerExpression("tagId", this.getDetachedCriteria() );
        orgId = new IntegerExpression("orgId", this.getDetachedCriteria() );
        orgId.eq( InstanceConfig.getDefaultOrganizationId() );

    }
    
	public TmStoryTag uniqueTmStoryTag(PersistentSession session) {
		return (TmStoryTag) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TmStoryTag[] listTmStoryTag(PersistentSession session) {
		List list = super.createExecutableCriteria(session).list();
		return (TmStoryTag[]) list.toArray(new TmStoryTag[list.size()]);
	}
}
