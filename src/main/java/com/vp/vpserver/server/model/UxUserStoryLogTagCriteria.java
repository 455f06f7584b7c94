/*
 * Session-bound Hibernate criteria for UxUserStoryLogTag, limited to the default organization. The
 * constructors chain from no argument, to a session, to a Criteria. The no-argument form takes the
 * current session from VPServerDesignPersistentManager, and the Criteria form sets the
 * organization equality before the Id, orgId and tagId expressions are available for further
 * restrictions.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;

import app.org.InstanceConfig;

public class UxUserStoryLogTagCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression tagId;
	
	public UxUserStoryLogTagCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Every constructor ends up here, so each instance starts out restricted to the default
		// organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		tagId = new IntegerExpression("tagId", this);
	}
	
	public UxUserStoryLogTagCriteria(PersistentSession session) {
		this(session.createCriteria(UxUserStoryLogTag.class));
	}
	
	/**
	 * Throws PersistentException when the manager cannot supply a session.
	 */
	public UxUserStoryLogTagCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Null when nothing matches; Hibernate throws if more than one row matches.
	 */
	public UxUserStoryLogTag uniqueUxUserStoryLogTag() {
		return (UxUserStoryLogTag) super.uniqueResult();
	}
	
	/**
	 * No match gives an empty array rather than null.
	 */
	public UxUserStoryLogTag[] listUxUserStoryLogTag() {
		List list = super.list();
		return (UxUserStoryLogTag[]) list.toArray(new UxUserStoryLogTag[list.size()]);
	}
}
