/*
 * Builds a Hibernate criteria query over ScRelease, with one expression per property, limited at
 * construction to the default organization. The no-argument constructor takes the manager's
 * current session. The session constructor creates the root criteria for ScRelease, and both end
 * in the Criteria constructor that defines the expressions. Callers add restrictions through the
 * public expressions and then run listScRelease or uniqueScRelease.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.CollectionExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class ScReleaseCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final IntegerExpression projectId;
	public final StringExpression name;
	public final IntegerExpression releaseId;
	public final IntegerExpression listIndex;
	public final LongExpression releaseDate;
	public final LongExpression modifiedAt;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	public final CollectionExpression card;
	public final CollectionExpression userStories;
	
	
	public ScReleaseCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// Added during construction, so the organization limit applies to every query from this
		// object ahead of any caller restriction.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		projectId = new IntegerExpression("projectId", this);
		name = new StringExpression("name", this);
		releaseId = new IntegerExpression("releaseId", this);
		listIndex = new IntegerExpression("listIndex", this);
		releaseDate = new LongExpression("releaseDate", this);
		modifiedAt = new LongExpression("modifiedAt", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
		
		// Named after the private ORM_Card and ORM_UserStories accessors of ScRelease, not after
		// the fields or getCards.
		card = new CollectionExpression("ORM_Card", this);
		userStories = new CollectionExpression("ORM_UserStories", this);
	}
	
	public ScReleaseCriteria(PersistentSession session) {
		this(session.createCriteria(ScRelease.class));
	}
	
	public ScReleaseCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	/**
	 * Creates a sub-criteria joined through ORM_Card, so restrictions added to the returned object
	 * apply to the joined cards.
	 */
	public ScCardCriteria createCardCriteria() {
		return new ScCardCriteria(createCriteria("ORM_Card"));
	}
	
	public UxUserStoryCriteria createUserStoriesCriteria() {
		return new UxUserStoryCriteria(createCriteria("ORM_UserStories"));
	}
	
	/**
	 * Hibernate's uniqueResult returns null when nothing matches and throws when more than one
	 * release matches.
	 */
	public ScRelease uniqueScRelease() {
		return (ScRelease) super.uniqueResult();
	}
	
	/**
	 * Copies the matches into a typed array, which is zero-length when nothing matches.
	 */
	public ScRelease[] listScRelease() {
		List list = super.list();
		return (ScRelease[]) list.toArray(new ScRelease[list.size()]);
	}
}
