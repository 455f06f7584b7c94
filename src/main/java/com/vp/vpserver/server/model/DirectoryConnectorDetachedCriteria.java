/*
 * Builds a criteria over DirectoryConnector that does not depend on a session, with the same typed
 * property expressions as the attached criteria. A query can be put together first and run later
 * against whatever PersistentSession is supplied. Both constructors add the default-organization
 * restriction, so results stay inside that organization whichever way the object is created. The
 * query runs only in the two result methods, which bind the stored criteria to a session at call
 * time.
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

public class DirectoryConnectorDetachedCriteria extends AbstractORMDetachedCriteria {
	public final IntegerExpression Id;
	public final IntegerExpression orgId;
	public final LongExpression lastSync;
	public final LongExpression lastAccess;
	public final StringExpression communicationToken;
	public final LongExpression generatedAt;
	public final StringExpression connectorOs;
	public final StringExpression connectorComputerName;
	public final StringExpression connectorIP;
	public final BooleanExpression configure;
	
	public DirectoryConnectorDetachedCriteria() {
		super(DirectoryConnector.class, DirectoryConnectorCriteria.class);
		// Every expression is built on getDetachedCriteria(), so restrictions added through these
		// fields end up in the stored criteria that runs later.
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastSync = new LongExpression("lastSync", this.getDetachedCriteria());
		lastAccess = new LongExpression("lastAccess", this.getDetachedCriteria());
		communicationToken = new StringExpression("communicationToken", this.getDetachedCriteria());
		generatedAt = new LongExpression("generatedAt", this.getDetachedCriteria());
		connectorOs = new StringExpression("connectorOs", this.getDetachedCriteria());
		connectorComputerName = new StringExpression("connectorComputerName", this.getDetachedCriteria());
		connectorIP = new StringExpression("connectorIP", this.getDetachedCriteria());
		configure = new BooleanExpression("configure", this.getDetachedCriteria());
	}
	
	/**
	 * Wraps an existing DetachedCriteria and adds the organization restriction on top of whatever
	 * restrictions it already holds.
	 */
	public DirectoryConnectorDetachedCriteria(DetachedCriteria aDetachedCriteria) {
		super(aDetachedCriteria, DirectoryConnectorCriteria.class);
		Id = new IntegerExpression("Id", this.getDetachedCriteria());
		orgId = new IntegerExpression("orgId", this.getDetachedCriteria());
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastSync = new LongExpression("lastSync", this.getDetachedCriteria());
		lastAccess = new LongExpression("lastAccess", this.getDetachedCriteria());
		communicationToken = new StringExpression("communicationToken", this.getDetachedCriteria());
		generatedAt = new LongExpression("generatedAt", this.getDetachedCriteria());
		connectorOs = new StringExpression("connectorOs", this.getDetachedCriteria());
		connectorComputerName = new StringExpression("connectorComputerName", this.getDetachedCriteria());
		connectorIP = new StringExpression("connectorIP", this.getDetachedCriteria());
		configure = new BooleanExpression("configure", this.getDetachedCriteria());
	}
	
	public DirectoryConnector uniqueDirectoryConnector(PersistentSession session) {
		// Creates an executable criteria bound to the given session on each call, so the same
		// detached object can be run against different sessions.
		return (DirectoryConnector) super.createExecutableCriteria(session).uniqueResult();
	}
	
	public DirectoryConnector[] listDirectoryConnector(PersistentSession session) {
		java.util.List list = super.createExecutableCriteria(session).list();
		// Copies the list into a typed array; no rows give a zero-length array.
		return (DirectoryConnector[]) list.toArray(new DirectoryConnector[list.size()]);
	}
}
