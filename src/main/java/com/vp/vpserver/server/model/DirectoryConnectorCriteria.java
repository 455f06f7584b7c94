/*
 * Builds Hibernate criteria queries over DirectoryConnector rows, with one typed expression per
 * mapped property so callers can add restrictions before listing or fetching a unique result.
 * Every constructor chains down to the Criteria constructor, which sets up all fields and
 * restricts orgId to the instance's default organization. As a result, anything returned stays
 * inside that organization.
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

public class DirectoryConnectorCriteria extends AbstractORMCriteria {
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
	
	/**
	 * Each property name passed to an expression must match the mapped name exactly, including the
	 * capital in Id.
	 */
	public DirectoryConnectorCriteria(Criteria criteria) {
		super(criteria);
		Id = new IntegerExpression("Id", this);
		orgId = new IntegerExpression("orgId", this);
		// The filter is added here so no caller can forget it. Restrictions added later are ANDed
		// with it.
		orgId.eq(InstanceConfig.getDefaultOrganizationId());
		lastSync = new LongExpression("lastSync", this);
		lastAccess = new LongExpression("lastAccess", this);
		communicationToken = new StringExpression("communicationToken", this);
		generatedAt = new LongExpression("generatedAt", this);
		connectorOs = new StringExpression("connectorOs", this);
		connectorComputerName = new StringExpression("connectorComputerName", this);
		connectorIP = new StringExpression("connectorIP", this);
		configure = new BooleanExpression("configure", this);
	}
	
	public DirectoryConnectorCriteria(PersistentSession session) {
		this(session.createCriteria(DirectoryConnector.class));
	}
	
	public DirectoryConnectorCriteria() throws PersistentException {
		this(VPServerDesignPersistentManager.instance().getSession());
	}
	
	public DirectoryConnector uniqueDirectoryConnector() {
		return (DirectoryConnector) super.uniqueResult();
	}
	
	public DirectoryConnector[] listDirectoryConnector() {
		// Copies the result list into a typed array, so an empty result gives a zero-length array.
		java.util.List list = super.list();
		return (DirectoryConnector[]) list.toArray(new DirectoryConnector[list.size()]);
	}
}
