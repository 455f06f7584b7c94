/*
 * Query builder over VPServerSession rows tied to a live PersistentSession. Every instance is
 * restricted to the current default organization when it is built, so its queries only return
 * sessions of that organization. The no-argument form takes its session from the shared persistent
 * manager.
 */
package com.vp.vpserver.server.model;

import java.util.List;

import org.hibernate.Criteria;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.criteria.AbstractORMCriteria;
import org.orm.criteria.IntegerExpression;
import org.orm.criteria.StringExpression;
import org.orm.criteria.TimestampExpression;

import app.org.InstanceConfig;

/**
 * @see {@link com.vp.vpserver.server.model.VPServerSession}
 */
public class VPServerSessionCriteria extends AbstractORMCriteria {

	public final IntegerExpression ID;
	public final StringExpression SessionId;
	public final IntegerExpression UserId;
	public final TimestampExpression LoginTime;
	public final IntegerExpression orgId;

	public VPServerSessionCriteria(Criteria criteria) {
		super(criteria);

		ID = new IntegerExpression("ID", this);
		SessionId = new StringExpression("SessionId", this);
		UserId = new IntegerExpression("UserId", this);
		LoginTime = new TimestampExpression("LoginTime", this);
		orgId = new IntegerExpression("orgId", this);
		
		// Added in the constructor before any caller condition; conditions added later are
		// combined with this organization filter.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
	}

	public VPServerSessionCriteria(PersistentSession session) {
		this(session.createCriteria(VPServerSession.class));
	}

	public VPServerSessionCriteria() throws PersistentException {
		// Goes through VPServerDesignPersistentManager.instance(), which creates the manager on
		// first use and throws PersistentException if that fails.
		this(VPServerDesignPersistentManager.instance().getSession());
	}

	public VPServerSession uniqueVPServerSession() {
		return (VPServerSession) super.uniqueResult();
	}

	public VPServerSession[] listVPServerSession() {
		// An empty result gives a zero-length array, not null.
		List list = super.list();
		return (VPServerSession[]) list.toArray(new VPServerSession[list.size()]);
	}
}
