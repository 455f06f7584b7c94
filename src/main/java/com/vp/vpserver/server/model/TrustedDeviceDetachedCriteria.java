/*
 * Describes a TrustedDevice query that is not yet bound to a session, exposing one typed
 * expression per entity property for callers to add restrictions to. Both constructors restrict
 * orgId to InstanceConfig.getDefaultOrganizationId() before any caller restriction, so every query
 * built from it is limited to that organization. uniqueTrustedDevice and listTrustedDevice attach
 * the description to a session only when they run.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMDetachedCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TrustedDeviceDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final StringExpression OTP;
	public final LongExpression createdAt;
	public final StringExpression trustedToken;
	public final StringExpression IP;
	public final LongExpression lastLoginAt;
	public final StringExpression deviceInfo;
	public final IntegerExpression VPUserInfoID;
	
	public TrustedDeviceDetachedCriteria() {
		// Registers TrustedDevice as the root entity and TrustedDeviceCriteria as the class used
		// for executable criteria.
		super(com.vp.vpserver.server.model.TrustedDevice.class, com.vp.vpserver.server.model.TrustedDeviceCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		// Added at construction, so the org filter is present even when the caller adds no
		// restriction of its own.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		OTP = new StringExpression("OTP", this.getDetachedCriteria());
		createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
		trustedToken = new StringExpression("trustedToken", this.getDetachedCriteria());
		IP = new StringExpression("IP", this.getDetachedCriteria());
		lastLoginAt = new LongExpression("lastLoginAt", this.getDetachedCriteria());
		deviceInfo = new StringExpression("deviceInfo", this.getDetachedCriteria());
		VPUserInfoID = new IntegerExpression("VPUserInfoID", this.getDetachedCriteria());
	}
	
	public TrustedDeviceDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		// Wraps an existing DetachedCriteria; the org restriction below is added on top of
		// whatever it already holds.
		super(aDetachedCriteria, com.vp.vpserver.server.model.TrustedDeviceCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		OTP = new StringExpression("OTP", this.getDetachedCriteria());
		createdAt = new LongExpression("createdAt", this.getDetachedCriteria());
		trustedToken = new StringExpression("trustedToken", this.getDetachedCriteria());
		IP = new StringExpression("IP", this.getDetachedCriteria());
		lastLoginAt = new LongExpression("lastLoginAt", this.getDetachedCriteria());
		deviceInfo = new StringExpression("deviceInfo", this.getDetachedCriteria());
		VPUserInfoID = new IntegerExpression("VPUserInfoID", this.getDetachedCriteria());
	}
	
	public TrustedDevice uniqueTrustedDevice(PersistentSession session) {
		// Hibernate's uniqueResult gives null when nothing matches and throws when more than one
		// row matches.
		return (com.vp.vpserver.server.model.TrustedDevice) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public TrustedDevice[] listTrustedDevice(PersistentSession session) {
		// Binds to the given session on each call, so the same description can be run in different
		// sessions.
		List list = super.createExecutableCriteria(session).list();
		return (com.vp.vpserver.server.model.TrustedDevice[]) list.toArray(new com.vp.vpserver.server.model.TrustedDevice[list.size()]);
	}
	
}
