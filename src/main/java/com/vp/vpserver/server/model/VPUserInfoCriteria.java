/*
 * Builds typed queries over VPUserInfo records. Each public expression field names one mapped
 * property and is bound to this criteria, so calls on it add restrictions to the wrapped query.
 * Every instance starts out already limited to the default organization. Callers then add their
 * own restrictions before asking for a unique match or a full list.
 */
package com.vp.vpserver.server.model;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPUserInfoCriteria extends AbstractORMCriteria {
	public final IntegerExpression Id;
	public final StringExpression name;
	public final StringExpression email;
	public final BooleanExpression active;
	public final IntegerExpression orgId;
	public final LongExpression modifiedAt;
	public final StringExpression profilePictureFilePath;
	public final IntegerExpression userInfoId;
	public final StringExpression forgotPwdCode;
	public final LongExpression forgotPwdAt;
	public final StringExpression forgotPwdRemoteHost;
	public final StringExpression googleId;
	public final StringExpression vpId;
	public final StringExpression baggageId;
	
	public VPUserInfoCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		name = new StringExpression("name", this);
		email = new StringExpression("email", this);
		active = new BooleanExpression("active", this);
		orgId = new IntegerExpression("orgId", this);
		// Applied in the constructor before any caller can add restrictions, so any query run
		// through this object is limited to rows whose orgId equals the default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());// add org filter
		modifiedAt = new LongExpression("modifiedAt", this);
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this);
		userInfoId = new IntegerExpression("userInfoId", this);
		forgotPwdCode = new StringExpression("forgotPwdCode", this);
		forgotPwdAt = new LongExpression("forgotPwdAt", this);
		forgotPwdRemoteHost = new StringExpression("forgotPwdRemoteHost", this);
		googleId = new StringExpression("googleId", this);
		vpId = new StringExpression("vpId", this);
		baggageId = new StringExpression("baggageId", this);
	}
	
	/**
	 * Creates a criteria rooted at VPUserInfo in the given session; the org filter still comes
	 * from the main constructor it delegates to.
	 */
	public VPUserInfoCriteria(PersistentSession session) {
		this(session.createCriteria(VPUserInfo.class));
	}
	
	/**
	 * Uses the session held by the shared persistent manager, and a failure to obtain it surfaces
	 * as PersistentException.
	 */
	public VPUserInfoCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public VPUserInfo uniqueVPUserInfo() {
		return (VPUserInfo) super.uniqueResult();
	}
	
	/**
	 * Copies the matches into a typed array; an empty result gives a zero-length array, not null.
	 */
	public VPUserInfo[] listVPUserInfo() {
		java.util.List list = super.list();
		return (VPUserInfo[]) list.toArray(new VPUserInfo[list.size()]);
	}
}
