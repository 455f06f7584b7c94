/*
 * Holds database connection settings as boxed and String fields, with defaults set at
 * construction. Each setter skips equal values through isEqual, and otherwise stores the value and
 * calls modified().
 */
package com.vp.vpserver.client.model.install;

import com.vp.vpserver.client.model.AbstractWebDevModel;

public class DBSetting extends AbstractWebDevModel{
	/**
	 * Boxed, so it may be set to null. From 5, setDbType(null) fails isEqual because
	 * 5.equals(null) is false, so the setter stores null and calls modified().
	 */
	private Integer dbType = 5;
	
	/**
	 * Starts false; this class never reads it to choose between dbConnectionUrl and the host
	 * fields.
	 */
	private Boolean isDbConnectionUrl = false;
	private String dbHost;
	/**
	 * The port is kept as a String, so no numeric range is checked.
	 */
	private String dbPort;
	private String dbName;
	private String dbConnectionUrl= "jdbc://";
	private String dbUser;
	private String dbPassword;
	
	public Integer getDbType() {
		return dbType;
	}
	public void setDbType(Integer dbType) {
		// Integer.equals compares values, so two separate Integer objects holding 1000 count as
		// equal here.
		if(isEqual(this.dbType, dbType)){
			return;
		}
		this.dbType = dbType;
		modified();
	}
	public Boolean getIsDbConnectionUrl() {
		return isDbConnectionUrl;
	}
	public void setIsDbConnectionUrl(Boolean isDbConnectionUrl) {
		if(isEqual(this.isDbConnectionUrl, isDbConnectionUrl)){
			return;
		}
		this.isDbConnectionUrl = isDbConnectionUrl;
		modified();
	}
	public String getDbHost() {
		return dbHost;
	}
	public void setDbHost(String dbHost) {
		if(isEqual(this.dbHost, dbHost)){
			return;
		}
		this.dbHost = dbHost;
		modified();
	}
	public String getDbPort() {
		return dbPort;
	}
	public void setDbPort(String dbPort) {
		if(isEqual(this.dbPort, dbPort)){
			return;
		}
		this.dbPort = dbPort;
		modified();
	}
	public String getDbName() {
		return dbName;
	}
	public void setDbName(String dbName) {
		if(isEqual(this.dbName, dbName)){
			return;
		}
		this.dbName = dbName;
		modified();
	}
	public String getDbConnectionUrl() {
		return dbConnectionUrl;
	}
	public void setDbConnectionUrl(String dbConnectionUrl) {
		if(isEqual(this.dbConnectionUrl, dbConnectionUrl)){
			return;
		}
		this.dbConnectionUrl = dbConnectionUrl;
		modified();
	}
	public String getDbUser() {
		return dbUser;
	}
	public void setDbUser(String dbUser) {
		if(isEqual(this.dbUser, dbUser)){
			return;
		}
		this.dbUser = dbUser;
		modified();
	}
	public String getDbPassword() {
		return dbPassword;
	}
	public void setDbPassword(String dbPassword) {
		if(isEqual(this.dbPassword, dbPassword)){
			return;
		}
		this.dbPassword = dbPassword;
		modified();
	}

	
	

	
}
