/*
 * Builds typed query conditions over PmActivity rows, with one expression field per persisted
 * property, and returns matches as a single object or as an array. Both convenience constructors
 * chain into the Criteria constructor. As a result, each instance applies the default organization
 * id before callers add their own conditions. The no-argument form takes its session from
 * VPServerDesignPersistentManager and can throw PersistentException.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.FloatExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.ShortExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class PmActivityCriteria extends AbstractORMCriteria {
	public final IntegerExpression id;
	public final StringExpression activityId;
	public final ShortExpression activityType;
	public final StringExpression name;
	public final StringExpression description;
	public final IntegerExpression authorUserInfoId;
	public final StringExpression author;
	public final LongExpression lastUpdatedAt;
	public final StringExpression version;
	public final FloatExpression vpVersion;
	public final StringExpression category;
	public final ShortExpression visibility;
	public final StringExpression filePath;
	
	public final IntegerExpression orgId;

	public final ShortExpression availableType;	
	

	public PmActivityCriteria(Criteria criteria) {
		super(criteria);
		// Each name string must match a PmActivity field and its PROP_ constant; the compiler does
		// not catch a mismatch.
		id = new IntegerExpression("id", this);
		activityId = new StringExpression("activityId", this);
		activityType = new ShortExpression("activityType", this);
		name = new StringExpression("name", this);
		description = new StringExpression("description", this);
		authorUserInfoId = new IntegerExpression("authorUserInfoId", this);
		author = new StringExpression("author", this);
		lastUpdatedAt = new LongExpression("lastUpdatedAt", this);
		version = new StringExpression("version", this);
		vpVersion = new FloatExpression("vpVersion", this);			
		category = new StringExpression("category", this);
		visibility = new ShortExpression("visibility", this);
		filePath = new StringExpression("filePath", this);
		orgId = new IntegerExpression("orgId", this);
		// Runs in the one constructor that all other constructors reach, so the default
		// organization condition is set before any caller condition.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		availableType = new ShortExpression("availableType", this);		
	}
	
	public PmActivityCriteria(PersistentSession session) {
		this(session.createCriteria(PmActivity.class));
	}
	
	public PmActivityCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public PmActivity uniquePmActivity() {
		return (PmActivity) super.uniqueResult();
	}
	
	/**
	 * Copies the raw list into a typed array sized to the result, so no matches yields a
	 * zero-length array rather than null.
	 */
	public PmActivity[] listPmActivity() {
		List list = super.list();
		return (PmActivity[]) list.toArray(new PmActivity[list.size()]);
	}
}
