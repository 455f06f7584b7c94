/*
 * Persistent record for a directory connector, tied to the instance's default organization in the
 * same way as APIQuota. It holds last sync and last access times, a communication token with its
 * generation time, the connector's OS, computer name and IP, and a configure flag. lastSync and
 * lastAccess are nullable Long values. Their primitive long setters box the value and delegate to
 * the Long setters. The PROP_ constants name the mapped properties for query strings.
 */
package com.vp.vpserver.server.model;

import app.org.InstanceConfig;

@SuppressWarnings("unused")
public class DirectoryConnector {
	
	// Primary Key
	private int Id;
	/**
	 * Private, so other classes cannot assign the primary key through this setter.
	 */
	private void setId(int value) {
		this.Id = value;
	}
	
	public int getId() {
		return Id;
	}
	
	public int getORMID() {
		return getId();
	}
	
	public DirectoryConnector() {
		// Field initializers run first, so the default orgId of 1 is always replaced here by the
		// configured default organization id.
		setOrgId(InstanceConfig.getDefaultOrganizationId());
	}
	
	// org ID
	private int orgId = 1;
	public void setOrgId(int value) {
		this.orgId = value;
	}

	public int getOrgId() {
		return orgId;
	}
	
	/**
	 * Stays null until set, so a caller that unboxes getLastSync() into a long before any sync
	 * gets a NullPointerException.
	 */
	private Long lastSync;
	public void setLastSync(long value) {
		// Boxes the primitive and routes through the Long setter, so both overloads store the
		// value the same way.
		setLastSync(Long.valueOf(value));
	}
	
	public void setLastSync(Long value) {
		this.lastSync = value;
	}
	
	public Long getLastSync() {
		return lastSync;
	}	
	
	/**
	 * Nullable like lastSync; null means no access time has been recorded.
	 */
	private Long lastAccess;
	public void setLastAccess(long value) {
		setLastAccess(Long.valueOf(value));
	}
	
	public void setLastAccess(Long value) {
		this.lastAccess = value;
	}
	
	public Long getLastAccess() {
		return lastAccess;
	}	
	
	private String communicationToken;
	public void setCommunicationToken(String value){
		this.communicationToken = value;
	}	
	
	public String getCommunicationToken(){
		return communicationToken;
	}

	/**
	 * A primitive, unlike lastSync and lastAccess, so it reads 0 rather than null when never set.
	 */
	private long generatedAt;
	public void setGeneratedAt(long value){
		this.generatedAt = value;
	}	
	
	public long getGeneratedAt(){
		return generatedAt;
	}
	
	private String connectorOs;
	public void setConnectorOs(String value){
		this.connectorOs = value;
	}
	
	public String getConnectorOs(){
		return connectorOs;
	}

	private String connectorComputerName;
	public void setConnectorComputerName(String value){
		this.connectorComputerName = value;
	}
	
	public String getConnectorComputerName(){
		return connectorComputerName;
	}

	private String connectorIP;
	public void setConnectorIP(String value){
		this.connectorIP = value;
	}
	
	public String getConnectorIP(){
		return connectorIP;
	}	
	
	/**
	 * New connectors start with this flag false until it is explicitly set.
	 */
	private boolean configure = false;
	public void setConfigure(boolean value){
		this.configure = value;
	}
	
	public boolean getConfigure(){
		return configure;
	}	
	
	@Override
	public String toString() {
		// Prints only the primary key, for example "3" for id 3, or "0" before one is assigned.
		return String.valueOf(getId());
	}

	public static final String PROP_ID = "Id";
	public static final String PROP_ORG_ID = "orgId";
	public static final String PROP_LAST_SYNC = "lastSync";
	public static final String PROP_LAST_ACCESS = "lastAccess";
	public static final String PROP_COMMUNICATION_TOKEN = "communicationToken";
	public static final String PROP_GENERATED_AT = "generatedAt";
	public static final String PROP_CONNECTOR_OS = "connectorOs";
	public static final String PROP_CONNECTOR_COMPUTER_NAME = "connectorComputerName";
	public static final String PROP_CONNECTOR_IP = "connectorIP";
	public static final String PROP_CONFIGURE = "configure";	
}
