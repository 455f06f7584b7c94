/*
 * Session-bound Hibernate criteria over TmFavorite, exposing each property as a typed expression
 * for adding restrictions. The no-argument constructor takes the current session from
 * VPServerDesignPersistentManager, which creates the underlying Criteria. The main constructor
 * adds an orgId restriction to the default organization. listTmFavorite and uniqueTmFavorite run
 * the criteria and cast its results.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TmFavoriteCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression userInfoId;
	public final StringExpression name;
	public final IntegerExpression milestoneId;
	public final IntegerExpression orgId;
	public final LongExpression modifiedAt;
	public final IntegerExpression tagId;
	public final IntegerExpression favoriteId;
	
	public TmFavoriteCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		name = new StringExpression("name", this);
		milestoneId = new IntegerExpression("milestoneId", this);
		orgId = new IntegerExpression("orgId", this);
		
		// Added during construction, so every query run through this criteria is limited to the
		// default organization on top of what the caller adds.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		
		modifiedAt = new LongExpression("modifiedAt", this);
		tagId = new IntegerExpression("tagId", this);
		favoriteId = new IntegerExpression("favoriteId", this);
	}
	
	public TmFavoriteCriteria(PersistentSession session) {
		this(session.createCriteria(TmFavorite.class));
	}
	
	public TmFavoriteCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TmFavorite uniqueTmFavorite() {
		return (TmFavorite) super.uniqueResult();
	}
	
	/**
	 * Copies results into a typed array; no matches gives an empty array.
	 */
	public TmFavorite[] listTmFavorite() {
		java.util.List list = super.list();
		return (TmFavorite[]) list.toArray(new TmFavorite[list.size()]);
	}
}
