/*
 * Builds a query over TrustedDevice with one typed expression per property, always restricted to
 * the default organization from InstanceConfig. The three constructors chain from the shared
 * manager's session, to a given session, down to a Hibernate Criteria. uniqueTrustedDevice and
 * listTrustedDevice then run the query.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.LongExpression;
import org.orm.criteria.StringExpression;

import app.org.InstanceConfig;

public class TrustedDeviceCriteria extends AbstractORMCriteria {
	/**
	 * Id and orgId are set in their declarations, which run right after super(criteria) and before
	 * the rest of the constructor body, so orgId already exists when eq is called below.
	 */
	public final IntegerExpression Id = new IntegerExpression("Id", this);
	public final IntegerExpression orgId = new IntegerExpression("orgId", this);
	public final StringExpression OTP;
	public final LongExpression createdAt;
	public final StringExpression trustedToken;
	public final StringExpression IP;
	public final LongExpression lastLoginAt;
	public final StringExpression deviceInfo;
	public final IntegerExpression VPUserInfoID;
	
	public TrustedDeviceCriteria(Criteria criteria) {
		super(criteria);
		// The condition is added at construction, so every query built from this object includes
		// it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		OTP = new StringExpression("OTP", this);
		createdAt = new LongExpression("createdAt", this);
		trustedToken = new StringExpression("trustedToken", this);
		IP = new StringExpression("IP", this);
		lastLoginAt = new LongExpression("lastLoginAt", this);
		deviceInfo = new StringExpression("deviceInfo", this);
		VPUserInfoID = new IntegerExpression("VPUserInfoID", this);
	}
	
	public TrustedDeviceCriteria(PersistentSession session) {
		this(session.createCriteria(TrustedDevice.class));
	}
	
	/**
	 * Takes the session from the shared manager; a failure to obtain it surfaces here as
	 * PersistentException.
	 */
	public TrustedDeviceCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public TrustedDevice uniqueTrustedDevice() {
		return (TrustedDevice) super.uniqueResult();
	}
	
	/**
	 * Copies the results into a typed array sized to the list, so no match gives an empty array.
	 */
	public TrustedDevice[] listTrustedDevice() {
		List list = super.list();
		return (TrustedDevice[]) list.toArray(new TrustedDevice[list.size()]);
	}
}
