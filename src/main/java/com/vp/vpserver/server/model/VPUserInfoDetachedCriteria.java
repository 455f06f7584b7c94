/*
 * Builds VPUserInfo queries that are not tied to a session, so they can be assembled first and run
 * later against a given session. Each expression field is bound to the wrapped detached criteria,
 * and both constructors limit it to the default organization before callers add more. A query runs
 * only when a session is passed to uniqueVPUserInfo or listVPUserInfo, which turn the detached
 * form into an executable one.
 */
package com.vp.vpserver.server.model;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.BooleanExpression;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class VPUserInfoDetachedCriteria extends AbstractORMDetachedCriteria {
	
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
	
	/**
	 * Starts an empty detached criteria for VPUserInfo; the second class argument names
	 * VPUserInfoCriteria as the companion criteria type.
	 */
	public VPUserInfoDetachedCriteria() {
		super(com.vp.vpserver.server.model.VPUserInfo.class, com.vp.vpserver.server.model.VPUserInfoCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		email = new StringExpression("email", this.getDetachedCriteria());
		active = new BooleanExpression("active", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added before any caller restriction, so queries built from this object cover only the
		// default organization.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());//add org filter
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		forgotPwdCode = new StringExpression("forgotPwdCode", this.getDetachedCriteria());
		forgotPwdAt = new LongExpression("forgotPwdAt", this.getDetachedCriteria());
		forgotPwdRemoteHost = new StringExpression("forgotPwdRemoteHost", this.getDetachedCriteria());
		googleId = new StringExpression("googleId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing detached criteria. Its own restrictions stay, and the org restriction is
	 * added to whatever it already holds, so wrapping the same detached criteria again adds that
	 * restriction again.
	 */
	public VPUserInfoDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, VPUserInfoCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		name = new StringExpression("name", this.getDetachedCriteria());
		email = new StringExpression("email", this.getDetachedCriteria());
		active = new BooleanExpression("active", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());//add org filter
		modifiedAt = new LongExpression("modifiedAt", this.getDetachedCriteria());
		profilePictureFilePath = new StringExpression("profilePictureFilePath", this.getDetachedCriteria());
		userInfoId = new IntegerExpression("userInfoId", this.getDetachedCriteria());
		forgotPwdCode = new StringExpression("forgotPwdCode", this.getDetachedCriteria());
		forgotPwdAt = new LongExpression("forgotPwdAt", this.getDetachedCriteria());
		forgotPwdRemoteHost = new StringExpression("forgotPwdRemoteHost", this.getDetachedCriteria());
		googleId = new StringExpression("googleId", this.getDetachedCriteria());
		vpId = new StringExpression("vpId", this.getDetachedCriteria());
		baggageId = new StringExpression("baggageId", this.getDetachedCriteria());
	}
	
	/**
	 * Binds the detached query to the given session and runs it for a single result, so that
	 * session has to be usable at this point.
	 */
	public VPUserInfo uniqueVPUserInfo(PersistentSession session) {
		return (VPUserInfo) super.createExecutableCriteria(session).uniqueResult();
	}
	
	/**
	 * Binds the query to the session, runs it and copies the matches into a typed array, which is
	 * zero-length when nothing matches.
	 */
	public VPUserInfo[] listVPUserInfo(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		return (VPUserInfo[]) list.toArray(new VPUserInfo[list.size()]);
	}
}
